/* Stand-in for the CMB pay SDK's payment request (package cmbapi), which no registry serves. */
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
    public boolean isShowNavigationBar;
    public String method;
}
