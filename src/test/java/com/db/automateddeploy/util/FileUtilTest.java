/*
 * Checks FileUtil's file helpers against a temporary folder: cleanDir empties a directory tree but
 * keeps the directory itself and leaves a plain file or a missing path alone, and checkFileExist
 * accepts only a regular file.
 */
package com.db.automateddeploy.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cleanDirEmptiesNestedFoldersAndKeepsTheFolder() throws Exception {
        File dir = tmp.newFolder("deploy");
        new File(dir, "a/b").mkdirs();
        new File(dir, "a/b/x.ear").createNewFile();
        new File(dir, "y.txt").createNewFile();
        File plain = tmp.newFile("plain.txt");

        FileUtil.cleanDir(dir.getPath());
        FileUtil.cleanDir(plain.getPath());
        // A path that does not exist must not throw, since any exception fails the test.
        FileUtil.cleanDir(new File(tmp.getRoot(), "missing").getPath());

        assertTrue(dir.isDirectory());
        assertArrayEquals(new String[0], dir.list());
        assertTrue(plain.isFile());
    }

    @Test
    public void checkFileExistIsTrueOnlyForAFile() throws Exception {
        assertTrue(FileUtil.checkFileExist(tmp.newFile("x.ear").getPath()));
        // A directory that exists still gives false.
        assertFalse(FileUtil.checkFileExist(tmp.getRoot().getPath()));
        assertFalse(FileUtil.checkFileExist(new File(tmp.getRoot(), "missing").getPath()));
    }
}
