/*
 * Holds application metadata as plain strings, bound by Jackson through the @JsonProperty names on
 * the fields. Each key matches its field name, and the getters and setters only read and write
 * those fields without checks or defaults. A key missing from the input leaves its field null
 * under Jackson's default behavior, and every getter then returns that null. Of these values, the
 * shown startup code reads only the name, which InitializerImpl uses as the window title. The
 * other fields are carried for code that reads this object elsewhere.
 */
package de.brivitra.tools.logviewer.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppConfig {
    /**
     * Read by InitializerImpl.init as the main stage title, so a missing "name" key gives a window
     * with a null title.
     */
    @JsonProperty("name")
    private String name;

    @JsonProperty("version")
    private String version;

    @JsonProperty("buildId")
    private String buildId;

    @JsonProperty("branchName")
    private String branchName;

    @JsonProperty("commit")
    private String commit;

    @JsonProperty("updateEndpoint")
    private String updateEndpoint;

    @JsonProperty("softwareId")
    private String softwareId;

    @JsonProperty("productPage")
    private String productPage;

    @JsonProperty("supportPortal")
    private String supportPortal;

    @JsonProperty("supportEmail")
    private String supportEmail;

    @JsonProperty("userManual")
    private String userManual;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCommit() {
        return commit;
    }

    public void setCommit(String commit) {
        this.commit = commit;
    }

    public String getUpdateEndpoint() {
        return updateEndpoint;
    }

    public void setUpdateEndpoint(String updateEndpoint) {
        this.updateEndpoint = updateEndpoint;
    }

    public String getSoftwareId() {
        return softwareId;
    }

    public void setSoftwareId(String softwareId) {
        this.softwareId = softwareId;
    }

    public String getProductPage() {
        return productPage;
    }

    public void setProductPage(String productPage) {
        this.productPage = productPage;
    }

    public String getSupportPortal() {
        return supportPortal;
    }

    public void setSupportPortal(String supportPortal) {
        this.supportPortal = supportPortal;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getUserManual() {
        return userManual;
    }

    public void setUserManual(String userManual) {
        this.userManual = userManual;
    }
}
