/*
 * Runs a console questionnaire that builds a BaselineConfig and writes it out as indented XML.
 * main asks for the component fields, then loops over applications, filling each ApplicationConfig
 * through the set and add helpers in a fixed order before asking whether to add another. All input
 * goes through readLine, which shares one cached reader over System.in; readPair and yesNo sit on
 * top of it. The finished config can be previewed on the console and then saved to a file whose
 * name must end in ".xml".
 */
package com.db.automateddeploy.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.LinkedList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class CmdClient {

    /**
     * Restriction flags for readLine. NONE accepts any line, including an empty one. NOT_EMPTY
     * prompts again until the line has non-blank text, and throws EOFException at the end of input.
     */
    static public int NONE = 0;

    static public int NOT_EMPTY = 1;

    public CmdClient() {

    }

    public static void main(String[] args) throws IOException {
        LinkedList appList = new LinkedList();
        OutputStream out = null;
        String cmd = null;
        BaselineConfig baselineConfig = new BaselineConfig();
        
        System.out.println("Please input the component name:");
        baselineConfig.setComponentName(readLine(NOT_EMPTY));
        System.out.println("Please input the component email:");
        baselineConfig.setComponentEmail(readLine(NOT_EMPTY));
        System.out.println("Please input the component description:");
        // Read with NONE, so the description may be an empty string, or null if input has already
        // ended.
        baselineConfig.setDescription(readLine(NONE));
        
        // At least one application is always collected; any answer to the repeat question that
        // yesNo does not accept, including an empty line, ends the loop.
        do {
            ApplicationConfig config = new ApplicationConfig();
            setAppname(config);
            addEars(config);
            setClusters(config);
            setServerNode(config);
            setUrlResponse(config);
            appList.add(config);
            System.out.println("Do you want to add more applications?[Yes|No](Default:No)");
            cmd = readLine(NONE);
        } while(yesNo(cmd));
        baselineConfig.setEnterpriseAppConfigs(appList);
        
        System.out.println("Would you like to preview?[Yes|No](Default:No)");
        if (yesNo(readLine(NONE))) {
            // The preview goes to System.out, which is not closed, so the console stays usable for
            // the questions that follow.
            out = System.out;
            outputXML(out, baselineConfig);
        }

        System.out.println("Would you like to generate the xml file?[Yes|No](Default:Yes)");
        String generateAnswer = readLine(NONE);
        // An empty line or end of input counts as Yes here, unlike the other questions, where it
        // counts as No.
        if(yesNo(generateAnswer == null || generateAnswer.length() == 0 ? "Yes" : generateAnswer)){
            System.out.println("Please input the xml file name");
            cmd = readLine(NOT_EMPTY);
            // Only the suffix is checked: "out.XML" is refused and asked again, while "x.xml" is
            // opened, replacing any existing file of that name.
            while (!cmd.endsWith(".xml")) {
                System.out.println("Please input the valid xml file name");
                cmd = readLine(NOT_EMPTY);
            }
            out = new FileOutputStream(cmd);
            outputXML(out, baselineConfig);
            out.flush();
            out.close();
        }
        System.out.println("Thank you for using this system!");
    }

    public static void setAppname(ApplicationConfig config) throws IOException {
        System.out.println("Please input the the application name:");
        // The prompt is printed before the null check, so a null config gets the question but no
        // line is read.
        if (config == null) {
            return;
        }
        config.setAppname(readLine(NOT_EMPTY));
    }

    public static void addEars(ApplicationConfig config) throws IOException {
        System.out.println(
                "Please input absolute path of the ear file(EX: /apps/WebSphere6/scripts/eardist/test.ear)");
        String cmd;
        // The first ear path is required; it is stored as typed, without trimming, unlike clusters
        // and node-server pairs.
        do {
            cmd = readLine(NOT_EMPTY);
            config.addEarlocation(cmd);
            System.out.println("Would you like to add more ear file?[Yes|No](Default:No)");
            if (!yesNo(readLine(NONE))) {
                break;
            }
            System.out.println("Please input more ear file");
        } while(true);
    }

    public static void setClusters(ApplicationConfig config) throws IOException {
        System.out.println("Please add a cluster target(Ex: eSpearCluster):");
        String cmd;
        do {
            // A blank first answer or end of input leaves the application without clusters, so
            // getClusters stays null.
            cmd = readLine(NONE);
            if (cmd == null || cmd.trim().length() == 0) {
                break;
            }
            config.addCluster(cmd.trim());
            System.out.println("Would you like to add more clusters?[Yes|No](Default:No)");
            if (!yesNo(readLine(NONE))) {
                break;
            }
            System.out.println("Please input more clusters");
        } while(true);
    }

    public static void setServerNode(ApplicationConfig config) throws IOException {
        System.out.println(
                "Please add the node and server pairs. The format should be Node,Server(Ex: eSpearNode,EMMS)");
        String cmd;
        do {
            // readPair with NONE returns null on a blank line or end of input, which ends the
            // list; each pair is kept as one "Node,Server" string.
            cmd = readPair(NONE);
            if (cmd == null) {
                break;
            }
            config.addNodeServerPair(cmd.trim());
            System.out.println("Would you like to add more node sever pairs?[Yes|No](Default:No)");
            if (!yesNo(readLine(NONE))) {
                break;
            }
            System.out.println("Please input more node server pairs");
        } while(true);
    }

    public static void setUrlResponse(ApplicationConfig config) throws IOException {
        System.out.println(
                "Please add the test url and test response pairs. The format should be url,response");
        String tmp;
        do {
            // With NOT_EMPTY, readPair never returns null here and end of input throws
            // EOFException instead, so at least one pair is required.
            tmp = readPair(NOT_EMPTY);
            String[] pair = tmp.split(",");
            if (!pair[0].startsWith("http://")) {
                pair[0] = "http://" + pair[0];
            }

            config.addURL(pair[0]);
            config.addResponse(pair[1]);
            System.out.println(
                    "Would you like to add more test url and response pairs?[Yes|No](Default:No)");
            if (!yesNo(readLine(NONE))) {
                break;
            }
            System.out.println("Please input more url response pairs");
        } while(true);
    }

    /**
     * Case-insensitive match against the accepted words; anything else, including an empty line
     * or the end of input (null), is false.
     */
    public static boolean yesNo(String cmd) {
        String[] validYes = { "yes", "y", "true", "t", };
        for (int i = 0; i < validYes.length; i++) {
            if (validYes[i].equalsIgnoreCase(cmd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the trimmed line once it holds exactly one comma that is neither first nor last,
     * asking again otherwise; "a,b,c", ",b" and "a," are each refused. A blank line or end of
     * input returns null, which can only happen with NONE, since NOT_EMPTY makes readLine retry or
     * throw first.
     */
    public static String readPair(int restriction) throws IOException {
        String cmd;
        while (true) {
            cmd = readLine(restriction);
            if (cmd == null || cmd.trim().length() == 0) {
                return null;
            }

            cmd = cmd.trim();
            // exactly one comma, neither leading nor trailing
            if (cmd.indexOf(',') == -1 || cmd.indexOf(',') != cmd.lastIndexOf(',')
                    || cmd.indexOf(',') == 0 || cmd.indexOf(',') == cmd.length() - 1) {
                System.out.println("Please input the valid string");
                continue;
            }
            break;
        }
        return cmd;
    }

    /**
     * argsStream remembers which stream argsReader wraps; if System.setIn has swapped System.in,
     * both are rebuilt on the next read.
     */
    private static InputStream argsStream;

    private static BufferedReader argsReader;

    /**
     * Returns the raw, untrimmed line. One reader is kept while System.in stays the same stream,
     * so lines it has buffered are not lost between calls.
     */
    public static String readLine(int restriction) throws IOException {
        if (argsStream != System.in) {
            argsStream = System.in;
            argsReader = new BufferedReader(new InputStreamReader(System.in));
        }
        String cmd = null;
        while (true) {
            cmd = argsReader.readLine();
            // With NONE, end of input falls through and returns null; the callers here treat that
            // like an empty answer.
            if (restriction == NOT_EMPTY && cmd == null) {
                throw new EOFException("No more input for a required answer");
            }
            // Blankness is judged on the trimmed text, so a line of spaces is refused, but an
            // accepted line is returned with its spaces.
            if (restriction == NOT_EMPTY && cmd.trim().length() == 0) {
                System.out.println("Please input the valid string");
                continue;
            }
            break;
        }
        return cmd;
    }

    /**
     * XMLGenerator turns the config into a DOM tree, which the identity transformer serializes to
     * out with an applist.dtd system DOCTYPE and four-space indentation; the indent amount uses
     * the Xalan-specific output key.
     */
    public static void outputXML(OutputStream out, BaselineConfig baselineConfig) {
        XMLGenerator gen = new XMLGenerator();
        Source src = new DOMSource(gen.generate(baselineConfig));
        Result console = new StreamResult(out);
        TransformerFactory tff = null;
        Transformer xformer = null;
        try {
            tff = TransformerFactory.newInstance();
            xformer = tff.newTransformer();
            xformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "applist.dtd");
            xformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4");
            xformer.setOutputProperty(OutputKeys.INDENT, "yes");
            xformer.transform(src, console);
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }
}
