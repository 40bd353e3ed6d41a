/*
 * Stores and reads per-application values in a properties file through LastSuccessRecord's static
 * methods.
 */
package com.db.automateddeploy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LastSuccessRecordTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepsOneValuePerApplication() throws Exception {
        File record = new File(tmp.getRoot(), "last.properties");
        String name = record.getPath();

        assertNull(LastSuccessRecord.readLastSuccess(name, "appA"));
        // Reading from a file that does not yet exist returns null and creates the file.
        assertTrue(record.isFile());

        LastSuccessRecord.storeLastSuccess(name, "appA", "build-1");
        LastSuccessRecord.storeLastSuccess(name, "appB", "build-7");
        // The second store for appA replaces build-1 while appB's build-7 stays, so each
        // application keeps one value.
        LastSuccessRecord.storeLastSuccess(name, "appA", "build-2");

        assertEquals("build-2", LastSuccessRecord.readLastSuccess(name, "appA"));
        assertEquals("build-7", LastSuccessRecord.readLastSuccess(name, "appB"));
    }
}
