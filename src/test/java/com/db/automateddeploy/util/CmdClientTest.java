/*
 * Drives the interactive CmdClient by replacing System.in with scripted answers, one per line,
 * before each call. restoreStdin puts the captured stream back after every test, so later tests
 * are not left reading leftover answers. The wizard test reads the file it writes back through
 * FileUtil.readAppConfig and checks each part of the one application it holds.
 */
package com.db.automateddeploy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CmdClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final InputStream stdin = System.in;

    @After
    public void restoreStdin() {
        System.setIn(stdin);
    }

    private static void answer(String... lines) {
        // For answer("a", "b") the stream holds "a\nb\n", so the last answer is newline-terminated
        // too.
        System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes()));
    }

    @Test(timeout = 20000)
    public void wizardWritesAFileThatReadAppConfigReadsBack() throws Exception {
        File xml = new File(tmp.getRoot(), "apps.xml");
        // The pair "a,b,c" is not kept: only the three two-part pairs appear in the result below.
        answer("comp", "team@example.com", "a component",
                "app1", "/apps/a.ear", "y", "/apps/b.ear", "n",
                "clusterA", "yes", "clusterB", "no",
                "n1,s1", "y", "a,b,c", "n1,s2", "y", "n2,s1", "n",
                "localhost/t,OK", "y", "http://h/u,Fine", "n",
                "n", "n", "", new File(tmp.getRoot(), "apps.XML").getPath(), xml.getPath());

        CmdClient.main(new String[0]);

        try (InputStream dtd = getClass().getResourceAsStream("/applist.dtd")) {
            Files.copy(dtd, new File(tmp.getRoot(), "applist.dtd").toPath());
        }
        List apps = FileUtil.readAppConfig(xml.getPath());
        assertEquals(1, apps.size());
        List app = (List) apps.get(0);
        assertEquals("app1", app.get(0));
        // EAR paths, node-server pairs and clusters are compared as sets, so their order is not
        // checked, while URLs and responses must keep the order they were entered in.
        assertEquals(new HashSet(Arrays.asList("/apps/a.ear", "/apps/b.ear")), new HashSet((List) app.get(1)));
        assertEquals(new HashSet(Arrays.asList(Arrays.asList("n1", "s1"), Arrays.asList("n1", "s2"),
                Arrays.asList("n2", "s1"))), new HashSet((List) app.get(2)));
        assertEquals(new HashSet(Arrays.asList("clusterA", "clusterB")), new HashSet((List) app.get(3)));
        assertEquals(Arrays.asList("http://localhost/t", "http://h/u"), app.get(4));
        assertEquals(Arrays.asList("OK", "Fine"), app.get(5));
    }

    @Test
    public void yesNoAndReadPairRules() throws Exception {
        for (String yes : new String[] { "yes", "Y", "true", "t" }) {
            assertTrue(yes, CmdClient.yesNo(yes));
        }
        assertFalse(CmdClient.yesNo(""));
        assertFalse(CmdClient.yesNo("no"));

        // The first three lines lack two non-empty parts and are passed over, the padded pair
        // comes back trimmed, and the blank line makes the next call return null.
        answer("a,b,c", ",b", "a,", "  node,server ", " ");
        assertEquals("node,server", CmdClient.readPair(CmdClient.NONE));
        assertNull(CmdClient.readPair(CmdClient.NONE));
    }
}
