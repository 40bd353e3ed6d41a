/*
 * Builds a DOM document describing a deployment baseline from a BaselineConfig. The document has a
 * Baseline root holding the component name, email and description, plus an EnterpriseApps list
 * with one EnterpriseApp per ApplicationConfig. Each app gets optional children for ear files
 * (joined into one comma-separated text), clusters, nodes grouped with their servers, test URLs
 * and test responses, each added only when its getter returns non-null. The main method builds a
 * sample config, passes it to generate, and prints the result through a JAXP Transformer with
 * indentation and a system DOCTYPE.
 */
package com.db.automateddeploy.util;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLGenerator {
	/**
	 * Returns null if the parser configuration fails, because that exception is only printed, so
	 * callers must cope with a null Document. A null name, email or description becomes an empty
	 * text node rather than a missing element.
	 */
	public Document generate(BaselineConfig config) {
		Document doc = null;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			DocumentBuilder db = dbf.newDocumentBuilder();

			doc = db.newDocument();
			Element docRoot = doc.createElement("Baseline");

			Element componentNameEL = doc.createElement("ComponentName");

			//add componentname
			componentNameEL.appendChild(doc.createTextNode(config.getComponentName() == null ? "" : config.getComponentName()));

			Element componentEmailEL = doc.createElement("ComponentEmail");

			componentEmailEL.appendChild(doc.createTextNode(config.getComponentEmail() == null ? "" : config.getComponentEmail()));

			Element descriptionEL = doc.createElement("Description");

			descriptionEL.appendChild(doc.createTextNode(config.getDescription() == null ? "" : config.getDescription()));

			Element appRootEL = doc.createElement("EnterpriseApps");

			// The list itself must not be null, since iterator() is called on it directly and the
			// resulting NullPointerException is not caught. Each entry is cast to
			// ApplicationConfig, so any other element type throws ClassCastException.
			List deployList = config.getEnterpriseAppConfigs();
			Iterator iter = deployList.iterator();

			while (iter.hasNext()) {
				ApplicationConfig appConfig = (ApplicationConfig) iter.next();
				Element app = doc.createElement("EnterpriseApp");

				//add appname
				if (appConfig.getAppname() != null) {
					// When the app name is null, the element is written without a name attribute.
					app.setAttribute("name", appConfig.getAppname());
				}

				//add ear files
				if (appConfig.getEarlocation() != null) {
					StringBuffer ears = new StringBuffer();

					for (String element : appConfig.getEarlocation()) {
						ears.append(element + ",");
					}

					// drop the trailing comma
					if (ears.length() > 0) {
						// Trims the final comma, so earlocation1 and earlocation2 give
						// "earlocation1,earlocation2". An empty location list leaves an empty
						// earfiles element.
						ears.deleteCharAt(ears.length() - 1);
					}

					Element earFiles = doc.createElement("earfiles");
					earFiles.appendChild(doc.createTextNode(ears.toString()));
					app.appendChild(earFiles);
				}

				//add clusters
				if (appConfig.getClusters() != null) {
					Element clustersElement = doc.createElement("clusters");
					for (String clusterName : appConfig.getClusters()) {
						Element clusterEL = doc.createElement("cluster");
						clusterEL.setAttribute("name", clusterName);
						clustersElement.appendChild(clusterEL);
					}

					app.appendChild(clustersElement);
				}

				//add nodes and servers
				if (appConfig.getNodeServerPairs() != null) {
					Element nodes = doc.createElement("nodes");
					// Groups servers by node. Each pair is split on the comma, the first part keys
					// the table and the second is added to that node's set, so duplicate pairs
					// collapse into one entry. A pair without a comma throws
					// ArrayIndexOutOfBoundsException when index 1 is read, and any parts after the
					// second are ignored.
					Hashtable nodeServers = new Hashtable();
					for (String nodeServerPair : appConfig.getNodeServerPairs()) {
						String[] arrNodeServerPair = nodeServerPair
								.split(",");
						if (nodeServers.get(arrNodeServerPair[0]) == null) {
							nodeServers.put(arrNodeServerPair[0],
									new HashSet());
						}

						((HashSet) nodeServers.get(arrNodeServerPair[0]))
								.add(arrNodeServerPair[1]);
					}

					// Hashtable and HashSet iteration order is unspecified, so node and server
					// elements need not follow the order in which pairs were added.
					Iterator nodeIterator = nodeServers.keySet().iterator();

					while (nodeIterator.hasNext()) {
						String nodeName = (String) nodeIterator.next();

						Element nodeElement = doc.createElement("node");
						nodeElement.setAttribute("name", nodeName);

						Element serversElement = doc.createElement("servers");

						Iterator serverIterator = ((HashSet) nodeServers
								.get(nodeName)).iterator();

						while (serverIterator.hasNext()) {
							String serverName = (String) serverIterator.next();
							Element serverElement = doc.createElement("server");
							serverElement.setAttribute("name", serverName);
							serversElement.appendChild(serverElement);
						}

						nodeElement.appendChild(serversElement);
						nodes.appendChild(nodeElement);
					}

					app.appendChild(nodes);
				}
				if (appConfig.getTestURLs() != null) {
					Element urls = doc.createElement("urls");
					for (String element : appConfig.getTestURLs()) {
						Element urlElement = doc.createElement("url");
						urlElement.appendChild(doc.createTextNode(element));
						urls.appendChild(urlElement);
					}
					app.appendChild(urls);
				}

				if (appConfig.getTestResponses() != null) {
					Element responses = doc.createElement("responses");
					for (String element : appConfig.getTestResponses()) {
						Element responseElement = doc.createElement("response");
						responseElement
								.appendChild(doc.createTextNode(element));
						responses.appendChild(responseElement);
					}
					app.appendChild(responses);
				}

				appRootEL.appendChild(app);
			}

			// The header elements are created first but appended only after the apps loop, in a
			// fixed order: name, email, description, then EnterpriseApps.
			docRoot.appendChild(componentNameEL);
			docRoot.appendChild(componentEmailEL);
			docRoot.appendChild(descriptionEL);
			docRoot.appendChild(appRootEL);
			doc.appendChild(docRoot);
		} catch (ParserConfigurationException e) {

			e.printStackTrace();

		}

		return doc;
	}

	public static void main(String[] args) {
		XMLGenerator gen = new XMLGenerator();

		ApplicationConfig config = new ApplicationConfig();
		BaselineConfig baselineConfig = new BaselineConfig();

		config.setAppname("EMMSAlert");

		config.addCluster("cluster1");

		config.addEarlocation("earlocation1");
		config.addEarlocation("earlocation2");

		// With these four pairs, eSpearNode gets servers EMMS and EMMSs, because the repeated pair
		// is dropped by the set. eSpearNodes gets EMMS, so the output has two node elements.
		config.addNodeServerPair("eSpearNode,EMMS");
		config.addNodeServerPair("eSpearNodes,EMMS");
		config.addNodeServerPair("eSpearNode,EMMS");
		config.addNodeServerPair("eSpearNode,EMMSs");

		config.addURL("testurl1");
		config.addURL("testurl2");

		config.addResponse("testResponse1");
		config.addResponse("testResponse2");

		LinkedList acs = new LinkedList();
		acs.add(config);
		baselineConfig.setEnterpriseAppConfigs(acs);
		baselineConfig.setComponentEmail("someone@mail.example");
		baselineConfig.setComponentName("lala");
		baselineConfig.setDescription("no description");

		Source src = new DOMSource(gen.generate(baselineConfig));

		Result console = new StreamResult(System.out);
		try {

			Transformer xformer = TransformerFactory.newInstance().newTransformer();

			// Writes applist.dtd as the system identifier of the output DOCTYPE; this identity
			// transform does not validate against it.
			xformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "applist.dtd");

			// Prints the output properties before the indent settings below are applied, so the
			// printed set does not include them.
			System.out.println(xformer.getOutputProperties());

			// This Xalan-namespace key asks for a four-space indent, which takes effect only on a
			// transformer that recognizes it.
			xformer.setOutputProperty(
					"{http://xml.apache.org/xalan}indent-amount", "4");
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
