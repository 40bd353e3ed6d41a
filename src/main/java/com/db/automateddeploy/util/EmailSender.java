/*
 * Sends single HTML emails through an SMTP host, using EmailMessageBuilder to compose each one.
 * The constructor fixes the host, sender and default cc, plus two switches: one that turns sending
 * off entirely and one that sends every mail to a single address instead. Each send builds a fresh
 * Session and message, and the shorter overloads pass through to the five-argument form.
 */
package com.db.automateddeploy.util;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;

public class EmailSender {
    private String host = null;
    private String from = null;
    private String cc = null;
    private boolean debug = false;
    private boolean mail_turnedOff = false;
    /**
     * "noredirect" is the sentinel for no redirection; any other value becomes the sole recipient
     * of every mail.
     */
    private String redirect_addr = "noredirect";

    public EmailSender(String smtpHost, String fromAddress, String cc, String mail_turnedOff,
        String redirect_addr) {
        host = smtpHost;
        from = fromAddress;
        this.cc = cc;

        if (mail_turnedOff != null) {
            // Boolean.valueOf is true only for "true" in any letter case, so values like "yes" or
            // "1" leave sending on.
            this.mail_turnedOff = Boolean.valueOf(mail_turnedOff).booleanValue();
        }
        else {
            this.mail_turnedOff = false;
        }

        if (redirect_addr != null) {
            this.redirect_addr = redirect_addr;
        }
        else {
            this.redirect_addr = "noredirect";
        }
    }

    /**
     * Please note: To, cc and bcc: the addresses must be separated by comma(",") Message body: html
     * format
     */
    public boolean sendEmail(String _to, String _cc, String _bcc, String _subject,
        String _message) {
        if (mail_turnedOff) {
            System.out.println("[EMAIL] *** Email function turned off ***");

            // Reports success without building or sending anything.
            return true;
        }

        if (!redirect_addr.equals("noredirect")) {
            System.out.println("[EMAIL] *** Emails redirected to " + redirect_addr + " ***");

            _to = redirect_addr;
            // Redirection drops cc and bcc, so only the redirect address receives the mail.
            _cc = null;
            _bcc = null;
        }

        boolean return_code = true;
        Session session = null;

        Properties properties = new Properties();
        // host must not be null, because Properties refuses null values and this line would throw
        // NullPointerException.
        properties.setProperty("mail.smtp.host", host);
        session = Session.getInstance(properties);
        session.setDebug(debug);

        EmailMessageBuilder msg = new EmailMessageBuilder(session);

        // A failed address list or a failed send makes the result false; the subject result is
        // ignored. The mail still goes to the addresses set before a failed list.
        return_code = msg.setAddresses(from, _to, _cc, _bcc);
        msg.setSubject(_subject);
        msg.setMessageBody(_message, "text/html");

        try {
            Transport.send(msg.getEmailMessage());
        } catch (Exception e) {
            return_code = false;
        }

        return return_code;
    }

    public boolean sendEmail(String recipient, String subject, String message) {
        // Uses the cc given to the constructor and no bcc.
        return sendEmail(recipient, cc, null, subject, message);
    }

    public boolean sendEmail(String recipient, String _cc, String subject, String message) {
        return sendEmail(recipient, _cc, null, subject, message);
    }

    /**
     * Returns only the opening part of an HTML page with the style classes, ending inside an open
     * body element; the body content and closing tags are not included.
     */
    public String htmlEmailHeader() {
        StringBuffer bf = new StringBuffer();

        bf.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" ");
        bf.append("\"http://www.w3.org/TR/html4/loose.dtd\"> \n");
        bf.append("<html><head>");
        bf.append("<style type='text/css'>\n");
        bf.append(".Normal1 {font-family: Arial; font-size: 13px; } \n");
        bf.append(".Normal2 {font-family: Arial; font-size: 14px; } \n");
        bf.append(".Red1 {font-family: Arial; font-size: 13px; color: #FF0000;}\n");
        bf.append(".Red2 {font-family: Arial; font-size: 14px; color: #FF0000;}\n");
        bf.append(".TableHead1 {font-family: Arial; font-size: 14px; background-color: #fea; font-weight: bold;}\n");
        bf.append(".TableHead2 {font-family: MS Sans-Serif; font-size: 14px; color: #FF0000;background-color: #fff;}\n");
        bf.append("</style>");
        bf.append("</head><body>\n");

        return (bf.toString());
    }
}
