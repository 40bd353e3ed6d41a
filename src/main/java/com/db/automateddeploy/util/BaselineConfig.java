/*
 * Holds the component-level answers plus the list of per-application configurations; CmdClient
 * fills it from console input and passes it on to the XML output step.
 */
package com.db.automateddeploy.util;

import java.util.List;

public class BaselineConfig {

    private String ComponentName;

    private String ComponentEmail;
    
    private String Description;

    /**
     * Raw List; CmdClient stores ApplicationConfig objects here, one per application entered, in
     * the order they were entered.
     */
    private List enterpriseAppConfigs;

    public String getComponentEmail() {
        return ComponentEmail;
    }

    public void setComponentEmail(String componentEmail) {
        ComponentEmail = componentEmail;
    }

    public String getComponentName() {
        return ComponentName;
    }

    public void setComponentName(String componentName) {
        ComponentName = componentName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List getEnterpriseAppConfigs() {
        return enterpriseAppConfigs;
    }

    public void setEnterpriseAppConfigs(List enterpriseAppConfigs) {
        this.enterpriseAppConfigs = enterpriseAppConfigs;
    }
}
