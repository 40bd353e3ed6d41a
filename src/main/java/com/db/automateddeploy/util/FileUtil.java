/*
 * Reads an application list XML file into plain nested lists, and offers two small file helpers.
 * readAppConfig parses the file, walks each EnterpriseApp element under the first EnterpriseApps
 * element and lets parseNode sort its direct children into the node, cluster, URL and response
 * lists held in a per-app map. The results come back as one six-element list per application, in
 * document order.
 */
package com.db.automateddeploy.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FileUtil
{
	public static void main(String[] args) throws SAXException, IOException, ParserConfigurationException
	{
		System.out.println(FileUtil.readAppConfig("c:/work/applist.xml"));
	}

    public static void cleanDir(String dirString)
    {
        File dir = new File(dirString);

        // dir is never null after new File, so only a missing path or a plain file makes this
        // return without deleting anything.
        if(dir == null || !dir.exists() || !dir.isDirectory()) return;

        File[] children = dir.listFiles();
        for(int i=0;i<children.length;i++)
        {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory;
            // the starting directory itself is kept.
            if(children[i].isDirectory()) cleanDir(children[i].getAbsolutePath());

            children[i].delete();
        }

    }

    public static boolean checkFileExist(String filename)
    {
		File tmp = new File(filename);
		if(tmp.exists()) { if(tmp.isFile()) return true; }
		return false;
    }
    
	public static List readAppConfig(String configFileName) throws SAXException, IOException, ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = factory.newDocumentBuilder().parse(new File(configFileName));

		Element root = doc.getDocumentElement();

		// Only the first EnterpriseApps element is read; a file without one fails with
		// NullPointerException here.
		NodeList apps = ((Element)root.getElementsByTagName("EnterpriseApps").item(0)).getElementsByTagName("EnterpriseApp");

		ArrayList appList = new ArrayList();

		for(int i=0; i<apps.getLength(); i++)
		{
			Element tmp = (Element)apps.item(i);
			
			HashMap map = new HashMap();
			List nodeslist = new ArrayList();
			List clusters = new ArrayList();
			List testURLs = new ArrayList();
			List testResponses = new ArrayList();

			ArrayList earfileLocations = new ArrayList();

			map.put("nodes", nodeslist);
			map.put("clusters", clusters);
			map.put("testURLs", testURLs);
			map.put("testResponses", testResponses);

			for (int j = 0; j < tmp.getChildNodes().getLength(); j++)
			{
				parseNode(tmp.getChildNodes().item(j), map);
			}

			// Takes the first text child of the first earfiles element, trims the whole string and
			// splits on commas; tokens keep inner spaces and empty ones are skipped, so "/a.ear,
			// /b.ear,," yields "/a.ear" and " /b.ear".
			String earfileLocationStr = tmp.getElementsByTagName("earfiles").item(0).getChildNodes().item(0).getNodeValue().trim();
			StringTokenizer st = new StringTokenizer(earfileLocationStr, ",");

			while(st.hasMoreTokens())
			earfileLocations.add(st.nextToken());

			// Position 0 is the name attribute, then ear locations, node-server pairs, clusters,
			// test URLs and test responses.
			ArrayList list = new ArrayList();
			list.add(tmp.getAttribute("name"));
			list.add(earfileLocations);
			list.add(nodeslist);
			list.add(clusters);
			list.add(testURLs);
			list.add(testResponses);

			appList.add(list);
		}
		return appList;
	}

	/**
	 * Only child elements named nodes, clusters, urls and responses are used; others, including
	 * text nodes, fall through without effect. Each element under nodes needs a name attribute and
	 * a servers descendant, and every server under it adds a two-element list [node, server]; one
	 * node with servers A and B gives two pairs. URLs and responses are the first text child of
	 * each element child, in document order.
	 */
	private static void parseNode(Node node, HashMap map) {

      NodeList list = node.getChildNodes();

      if (node.getNodeName().equals("nodes")) {
			List nodeServerPairs = (List)map.get("nodes");

            for(int i = 0; i < list.getLength(); i ++){

                if(list.item(i).getNodeType() != Node.ELEMENT_NODE) continue;

                String nodename = list.item(i).getAttributes().getNamedItem("name").getNodeValue();
                NodeList servers = ((Element)((Element)list.item(i)).getElementsByTagName("servers").item(0)).getElementsByTagName("server");
                for(int j = 0; j < servers.getLength(); j++)
                {
						List nodeServerPair = new ArrayList();
						nodeServerPair.add(nodename);
						nodeServerPair.add(servers.item(j).getAttributes().getNamedItem("name").getNodeValue());
						nodeServerPairs.add(nodeServerPair);
					}
            }
      }else if (node.getNodeName().equals("clusters")) {

      			List clusters = (List)map.get("clusters");

            for(int i = 0; i < list.getLength(); i ++){

                if(list.item(i).getNodeType() != Node.ELEMENT_NODE) continue;

                clusters.add(list.item(i).getAttributes().getNamedItem("name").getNodeValue());
            }
      }else if (node.getNodeName().equals("urls")) {

					List urls = (List)map.get("testURLs");

			  for(int i = 0; i < list.getLength(); i++){

				  if(list.item(i).getNodeType() != Node.ELEMENT_NODE) continue;

				  urls.add(list.item(i).getFirstChild().getNodeValue());
			  }
      
      }else if (node.getNodeName().equals("responses")) {

					List responses = (List)map.get("testResponses");

			  for(int i = 0; i < list.getLength(); i++){

				  if(list.item(i).getNodeType() != Node.ELEMENT_NODE) continue;

				  responses.add(list.item(i).getFirstChild().getNodeValue());
			  }
		}
	}
}
