/* Stand-in for the CMB pay SDK's answer (package cmbapi), which no registry serves. */
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
