/*
 * Builds a one-application baseline in memory, runs XMLGenerator.generate on it and walks the
 * resulting DOM to check element order, how node-server pairs are grouped, and which optional
 * elements are left out.
 */
package com.db.automateddeploy.util;

import static org.junit.Assert.assertEquals;

import java.util.LinkedList;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLGeneratorTest {

    @Test
    public void generateGroupsServersByNodeAndKeepsBaselineOrder() {
        ApplicationConfig app = new ApplicationConfig();
        app.setAppname("app");
        app.addEarlocation("/x.ear");
        app.addNodeServerPair("n1,s1");
        app.addNodeServerPair("n1,s2");
        app.addNodeServerPair("n2,s1");
        LinkedList apps = new LinkedList();
        apps.add(app);
        BaselineConfig baseline = new BaselineConfig();
        baseline.setComponentName("comp");
        baseline.setEnterpriseAppConfigs(apps);

        Document doc = new XMLGenerator().generate(baseline);

        StringBuilder children = new StringBuilder();
        // Walks only the root's direct children, in document order; the expected list shows
        // ComponentEmail and Description are written even though neither was set.
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            children.append(n.getNodeName()).append(' ');
        }
        assertEquals("ComponentName ComponentEmail Description EnterpriseApps ", children.toString());

        NodeList nodes = doc.getElementsByTagName("node");
        // Three pairs over two node names give two node elements: n1 holds servers s1 and s2, n2
        // holds s1.
        assertEquals(2, nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            int servers = node.getElementsByTagName("server").getLength();
            assertEquals(node.getAttribute("name").equals("n1") ? 2 : 1, servers);
        }
        // sets that were never added to write no element
        assertEquals(0, doc.getElementsByTagName("clusters").getLength());
        assertEquals(0, doc.getElementsByTagName("urls").getLength());
        assertEquals(0, doc.getElementsByTagName("responses").getLength());
    }
}
