package com.db.automateddeploy.util;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Holds one application's answers. Each set is created on its first add, so a getter returns null
 * until something has been added. The sets drop duplicates; the URLs and the responses keep the
 * order they were added in, so each URL's response stands at the same index.
 */
public class ApplicationConfig {

    private String appname;

    private HashSet<String> earlocation;

    private HashSet<String> clusters;

    private HashSet<String> nodeServerPairs;

    private HashSet<String> testURLs;

    private HashSet<String> testResponses;

    /**
     * Plain setter; unlike the set fields, appname has no null default to fall back on.
     */
    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppname() {
        return appname;
    }

    public HashSet<String> getEarlocation() {
        return earlocation;
    }

    public HashSet<String> getClusters() {
        return clusters;
    }

    public HashSet<String> getNodeServerPairs() {
        return nodeServerPairs;
    }

    public HashSet<String> getTestResponses() {
        return testResponses;
    }

    public HashSet<String> getTestURLs() {
        return testURLs;
    }

    public void addEarlocation(String loc) {
        if (earlocation == null) {
            earlocation = new HashSet();
        }
        earlocation.add(loc);
    }

    public void addCluster(String clusterName) {
        if (clusters == null) {
            clusters = new HashSet();
        }
        clusters.add(clusterName);
    }

    public void addNodeServerPair(String nodeServerPair) {
        if (nodeServerPairs == null) {
            nodeServerPairs = new HashSet();
        }
        nodeServerPairs.add(nodeServerPair);
    }

    public void addURL(String url) {
        if (testURLs == null) {
            testURLs = new LinkedHashSet();
        }
        testURLs.add(url);
    }

    public void addResponse(String response) {
        if (testResponses == null) {
            testResponses = new LinkedHashSet();
        }
        testResponses.add(response);
    }
}
