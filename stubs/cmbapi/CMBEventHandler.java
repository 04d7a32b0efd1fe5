/* Stand-in for the CMB pay SDK's answer listener (package cmbapi), which no registry serves. */
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse response);
}
