package com.db.automateddeploy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailSenderTest {

    // EmailSender always sends to port 25 of its host
    @Rule
    public final GreenMailRule smtp = new GreenMailRule(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    private int inboxCount(String address) throws Exception {
        GreenMailUser user = smtp.getUserManager().getUserByEmail(address);
        // A null user means no mailbox exists for the address, which counts as zero messages.
        return user == null ? 0 : smtp.getManagers().getImapHostManager().getInbox(user).getMessageCount();
    }

    @Test
    public void sendsHtmlToEveryToAddressAndTheConstructorsCc() throws Exception {
        // Constructor arguments as these tests use them: SMTP host, sender, cc list, a value that
        // stops sending when it is "TRUE", and a redirect address.
        EmailSender sender = new EmailSender("127.0.0.1", "deploy@from.example", "team@cc.example", null, null);
        String html = sender.htmlEmailHeader() + "<p>deployed</p></body></html>";

        assertTrue(sender.sendEmail("ops@a.example, dev@b.example", "Deployed app1", html));

        assertEquals(1, inboxCount("ops@a.example"));
        assertEquals(1, inboxCount("dev@b.example"));
        assertEquals(1, inboxCount("team@cc.example"));
        MimeMessage got = smtp.getReceivedMessages()[0];
        assertEquals("Deployed app1", got.getSubject());
        BodyPart body = ((MimeMultipart) got.getContent()).getBodyPart(0);
        assertTrue(body.isMimeType("text/html"));
        // SMTP carries lines ending in CRLF, so they are turned back into \n before comparing with
        // the original HTML.
        assertEquals(html, body.getContent().toString().replace("\r\n", "\n"));
    }

    @Test
    public void turnedOffRedirectedAndUnreachable() throws Exception {
        EmailSender off = new EmailSender("127.0.0.1", "deploy@from.example", "team@cc.example", "TRUE", null);
        assertTrue(off.sendEmail("ops@a.example", "s", "<p>x</p>"));
        // The send reported success although no message reached the server.
        assertEquals(0, smtp.getReceivedMessages().length);

        EmailSender redirected = new EmailSender("127.0.0.1", "deploy@from.example", null, null, "me@r.example");
        assertTrue(redirected.sendEmail("ops@a.example", "team@cc.example", "audit@bcc.example", "s", "<p>x</p>"));
        // The count is cumulative within this test: the redirected send added only one message,
        // and it sits in the redirect address's inbox.
        assertEquals(1, smtp.getReceivedMessages().length);
        assertEquals(1, inboxCount("me@r.example"));

        // nothing listens on port 25 of this loopback address
        EmailSender unreachable = new EmailSender("127.0.0.2", "deploy@from.example", null, null, null);
        assertFalse(unreachable.sendEmail("ops@a.example", "s", "<p>x</p>"));

        // a malformed cc list makes the send report failure
        EmailSender badCc = new EmailSender("127.0.0.1", "deploy@from.example", "team@<cc.example", null, null);
        assertFalse(badCc.sendEmail("ops@a.example", "s", "<p>x</p>"));
    }
}
