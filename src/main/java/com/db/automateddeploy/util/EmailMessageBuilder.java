/*
 * Assembles a MIME message for one mail session: addresses and subject go straight onto the
 * message, while the body and attachments collect as parts of one multipart. Nothing is attached
 * to the message until save runs, which getEmailMessage and write2File both call, so every part
 * must be added before either is used. Most failures are reported as a false result or dropped
 * silently rather than thrown.
 */
package com.db.automateddeploy.util;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailMessageBuilder {
    public MimeMessage mail_message;
    private MimeMultipart multipart;

    public EmailMessageBuilder(Session mail_session) {
        mail_message = new MimeMessage(mail_session);
        multipart = new MimeMultipart();
    }

    public boolean setSubject(String subject) {
        boolean result = true;
        try {
            mail_message.setSubject(subject);
        } catch (MessagingException e) {
            result = false;
        }
        return result;
    }

    /**
     * Stops at the first address that fails, so the sender and recipients set before it stay on
     * the message; each list may hold several comma-separated addresses.
     */
    public boolean setAddresses(String from, String to, String cc,
        String bcc) {
        boolean result = true;
        try {
            mail_message.setFrom(new InternetAddress(from));
            mail_message.addRecipients(Message.RecipientType.TO, parseEmailAddrs(to));
            mail_message.addRecipients(Message.RecipientType.CC, parseEmailAddrs(cc));
            mail_message.addRecipients(Message.RecipientType.BCC, parseEmailAddrs(bcc));
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns null for null input, and throws when any address in the list is malformed.
     */
    protected InternetAddress[] parseEmailAddrs(String email_addresses) throws AddressException {
        // email_addresses may be a comma-separated list of addresses
        if (email_addresses == null) {
            return null;
        }
        return InternetAddress.parse(email_addresses);
    }

    public void setMessageBody(String body, String content_type) {
        MimeBodyPart htmlbody = new MimeBodyPart();
        // A null content type defaults to HTML; each call adds another part rather than replacing
        // the body.
        if (content_type == null) {
            content_type = "text/html";
        }
        try {
            htmlbody.setContent(body, content_type);
            multipart.addBodyPart(htmlbody);
        } catch (MessagingException e) {
        }
    }

    /**
     * Adds the file as one more part, under its own name. A failed part is skipped without notice.
     */
    public void addAttachment(String filepath) {
        MimeBodyPart attachment = new MimeBodyPart();
        try {
            attachment.attachFile(filepath);
            // opened now, so a missing file is the part that fails rather than the whole message
            attachment.getInputStream().close();
            multipart.addBodyPart(attachment);
        } catch (IOException e) {
        } catch (MessagingException e) {
        }
    }

    /**
     * Puts the collected parts on the message and updates its headers; getEmailMessage and
     * write2File ignore the false result.
     */
    private boolean save() {
        boolean result = true;
        try {
            mail_message.setContent(multipart);
            mail_message.saveChanges();
        } catch (MessagingException e) {
            result = false;
        }
        return result;
    }

    public Message getEmailMessage() {
        save();
        return mail_message;
    }

    public void write2File(String file_path) throws IOException, MessagingException {
        save();
        // Opens in append mode, so writing twice to the same path leaves both messages in the
        // file, one after the other.
        FileOutputStream out = new FileOutputStream(file_path, true);
        try {
            mail_message.writeTo(out);
        } finally {
            out.close();
        }
    }
}
