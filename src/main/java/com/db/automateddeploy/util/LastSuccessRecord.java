/*
 * Keeps one value per application name in a Java properties file, creating an empty file on first
 * use.
 */
package com.db.automateddeploy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class LastSuccessRecord {

    public static String readLastSuccess(String filename, String appname) throws FileNotFoundException, IOException {
        Properties prop = new Properties();

        File successRecord = new File(filename);
        if (!successRecord.exists()) {
            if (!successRecord.createNewFile()) {
                throw new IOException("Pemission Denied!");
            }
        }
        FileInputStream successInput = new FileInputStream(successRecord);
        try {
            prop.load(successInput);
        } finally {
            successInput.close();
        }

        // Returns null when the file has no entry for appname.
        return prop.getProperty(appname);
    }

    /**
     * A null value makes setProperty throw NullPointerException before the file is rewritten.
     */
    public static void storeLastSuccess(String filename, String appname, String value) throws FileNotFoundException, IOException {
        Properties prop = new Properties();

        File successRecord = new File(filename);
        if (!successRecord.exists()) {
            if (!successRecord.createNewFile()) {
                throw new IOException("Pemission Denied!");
            }
        }

        FileInputStream successInput = new FileInputStream(successRecord);
        try {
            prop.load(successInput);
        } finally {
            successInput.close();
        }

        // The whole file is loaded first so other applications' entries survive; store then
        // rewrites the file, adding a date comment and dropping any comments it held.
        prop.setProperty(appname, value);
        
        FileOutputStream successOutput = new FileOutputStream(successRecord);
        try {
            prop.store(successOutput, null);
        } finally {
            successOutput.close();
        }

    }
}
