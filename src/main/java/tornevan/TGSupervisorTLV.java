/*
 * Stores the request string for a request type into the linked TGSupervisorGLB's static tlvStr.
 * getTlvStr returns an empty string for every type.
 */
package tornevan;

public class TGSupervisorTLV
{

    TGSupervisorGLB     glbObj = null;

    public  TGSupervisorTLV(TGSupervisorGLB gGlb)
    {
        this.glbObj = gGlb;
    }

    public String getTlvStr(int lreq_type)
    {
        return "";
    }


    public void setTlvString()
    {
        glbObj.tlvStr = getTlvStr(glbObj.req_type);
        System.out.println("Ret tlvstr==" + glbObj.tlvStr);
    }


    public void setTlv(int lreq_type)
    {
        // Set first, since setTlvString reads it.
        glbObj.req_type = lreq_type;
        setTlvString();
    }





}
