/*
 * Builds a message with EmailMessageBuilder over a default JavaMail Session, writes it to a file
 * and inspects the raw text for the subject, the attachment's name and its content.
 */
package com.db.automateddeploy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EmailMessageBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static int count(String text, String part) {
        // Counts occurrences by splitting on the literal text with limit -1, which keeps trailing
        // empty parts: "aXbX" split on "X" gives three parts, so two occurrences.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void write2FileAppendsMessagesThatCarryTheAttachment() throws Exception {
        File report = tmp.newFile("report.txt");
        Files.write(report.toPath(), "all 3 servers restarted".getBytes());
        File out = new File(tmp.getRoot(), "mail.eml");

        EmailMessageBuilder msg = new EmailMessageBuilder(Session.getInstance(new Properties()));
        msg.setAddresses("deploy@from.example", "ops@a.example", null, null);
        msg.setSubject("Deployed app1");
        msg.setMessageBody("<p>deployed</p>", null);
        msg.addAttachment(report.getPath());
        // a missing file is skipped, and the message is still written
        msg.addAttachment(new File(tmp.getRoot(), "missing.txt").getPath());
        // Writing twice to the same path leaves both messages in the file, so each expected count
        // below is 2.
        msg.write2File(out.getPath());
        msg.write2File(out.getPath());

        String text = new String(Files.readAllBytes(out.toPath()));
        assertEquals(2, count(text, "Subject: Deployed app1"));
        assertEquals(2, count(text, "filename=report.txt"));
        assertEquals(2, count(text, "all 3 servers restarted"));
        assertEquals(0, count(text, "missing.txt"));

        // a malformed address in a list is a failure, not a silently dropped recipient
        assertFalse(new EmailMessageBuilder(Session.getInstance(new Properties()))
                .setAddresses("deploy@from.example", "ops@a.example, dev@<b.example", null, null));
    }
}
