package obvalor;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import sqliteDB.parseMakeExecute;
import sqliteDB.sqliteDB_2;

import trueguidelibrary.TrueGuideLibrary;

/*<b>ObvaLor</b> class is used to communicate with the database.<br>
*This class is used to handle all the Offline<br>
*_DB transactions. <br>
 */

public class ObvaLor
{

    public static String version_id ="TGA-W-26thJan18";
    public static String   libname = "academicDBLib";

    String  DB_NAME_PATH;
    public sqliteDB_2           dbhand;
    public parseMakeExecute pme;
    String                      DBfile;
    public   String             dbVersion ="1_24";
    public   boolean            skip_db_exec;
    static TrueGuideLibrary      log;

    //used to get last inserted id incase of dual feed
    public String autoIncr            = null;
    public String insttype_cur;

    /***This Public constructor is used to create the instances of<br>
     * @ref ObvaLor<br>
     * Note:This constructor creates the DB directory<br>
     * and the local DB handle.<br>
     */
    public ObvaLor( Context ctxt,TrueGuideLibrary log)
    {
        System.out.println("obj.isjava========="+trueguidelibrary.TrueGuideLibrary.isjava);
        // The directory is created only when not running as plain Java, since it lives on Android
        // external storage.
        if(!TrueGuideLibrary.isjava)
            CreateDirectory();

        // log is static, so this assignment replaces the library seen by every instance, including
        // get_from_db and PostDBExec.
        this.log = log;

        // The file name carries dbVersion as a prefix, e.g. "1_24" plus "TGwarden.db" gives
        // "1_24TGwarden.db", so changing dbVersion opens a different file.
        if(TrueGuideLibrary.DBfile.isEmpty())
            DBfile = dbVersion+"TGwarden.db";
        else
            DBfile = dbVersion+TrueGuideLibrary.DBfile;

        boolean isdbPresent = ctxt != null;
        // DB_NAME_PATH and dbhand are set only here. In plain Java or without a context both stay
        // null, and the methods below that use them need them set.
        if(!TrueGuideLibrary.isjava & isdbPresent)
        {
            DB_NAME_PATH = Environment.getExternalStorageDirectory() +"/TrueGuide"+"//"+"Databases/"+DBfile;

            dbhand = new sqliteDB_2(ctxt,DBfile, this.log);
            System.out.println("Object in academci-->"+dbhand);
            // Other methods reach the handle through the static sqliteDB_2.dbhand, so the new
            // instance is published there.
            dbhand.dbhand = dbhand;
        }

        if(this.log!=null) {
            this.log.symbols = null;
            this.log.addVersionInfo(libname, version_id);
        }

    }

    /*used to delete the local DB file.
    */
    public void resync_db()
    {
        // Needs DB_NAME_PATH from the constructor. The file is removed only if present, and the
        // delete result is not checked.
        File f = new File(DB_NAME_PATH);
        System.out.println("Deleting "+DB_NAME_PATH);
        System.out.println("exists="+f.exists());
        if(f.exists())
            f.delete();

    }
    /*used to create directory for storing db. It will check if the directory is not present it creates new directory/
     */
    public void CreateDirectory()
    {
        String DBdirectorypath = ""+Environment.getExternalStorageDirectory()+"/"+"TrueGuide"+"/"+"Databases"+"/";
        File f = new File(DBdirectorypath);
        if(!f.exists())
        {
            // mkdirs also creates the TrueGuide parent when it is absent. Its result is not
            // checked.
            f.mkdirs();
            System.out.println("Created Directory");
        }
        else
            System.out.println("Already Directory exits");
    }

    // used to create database Schema with all the tables
    public boolean CreateAcademicSchema()
    {
        // Relies on the static handle published by the constructor.
        sqliteDB_2.dbhand.schema = DBTables.TGDoctorSupervisor;
        boolean check = sqliteDB_2.dbhand.CreateDBAcademicSchema(DB_NAME_PATH);
        System.out.println("Create Schema Check-->"+check);
        return check;
    }


    public void initParser(TrueGuideLibrary log)
    {
        // Must run before get_from_db or PostDBExec, which read pme and dbhand.pme.
        pme = new parseMakeExecute();
        dbhand.pme = pme;
    }
    /**
     * Function to get values from the DB
     * tlvStrv-->Input TLV to be processed locally
     * boolean type value is returned based exec
     * statement result.
     * **/
    public boolean get_from_db(String tlvStrv)
    {
        // Cleared so the error code printed below belongs to this call.
        log.error_code = 0;
        // The skip flag is one-shot: it is copied to the handle here and cleared on every return
        // path.
        sqliteDB_2.dbhand.skip_db_exec = skip_db_exec;
        System.out.println("get_from_db-->"+" tlvStrv="+tlvStrv+" skip_db_exec="+sqliteDB_2.dbhand.skip_db_exec);
        boolean check = sqliteDB_2.dbhand.get_from_db(tlvStrv);

        System.out.println("Academic Lib recv buff-->"+pme.Reply_Buff+" boolean check-->"+check+" error code-->"+log.error_code);

        // When skipping, the handle's reply is not used and the call reports false.
        if(skip_db_exec) {
            //Resetting default flag to active
            sqliteDB_2.dbhand.skip_db_exec = false;
            skip_db_exec = false;
            return false;
        }

        if(check)
        {
            // Marks the data as local, which PostDBExec checks before treating a reply as a
            // network fetch.
            log.iSNetWorkFetch  = false;
            log.rcv_buff        = "";
            log.rcv_buff        = pme.Reply_Buff;

            try {
                log.parseRcvBuff();
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(ObvaLor.class.getName()).log(Level.SEVERE, null, ex);
            }

            // For a count query, any count of "0" under the key tablename.1_count(*) turns the
            // result to false. The flag is then cleared, so it covers one call.
            if(dbhand.count_query)
            {
                List list = log.GetValuesFromTbl(dbhand.pme.tablename+".1_count(*)");

                for(int i=0;i<list.size();i++)
                    if(list.get(i).toString().equals("0"))
                    {
                        check = false;
                        break;
                    }

                dbhand.count_query = false;

            }

        }

        //Resetting default flag to active
        sqliteDB_2.dbhand.skip_db_exec = false;
        skip_db_exec        = false;

        return  check;
    }
    /**
     * Applies to the next get_from_db that succeeds, which clears it.
     */
    public void SetcountQuery()
    {
        dbhand.count_query = true;
    }

    /*PostDBExec-->used to execute the sent<br>
     * Requests in the Local DB and<br>
     * send them to server.<br>*/
    public boolean PostDBExec(String tlvstr)
    {
        boolean check       = true;
        String sentTlvStr   = this.log.sentTlvStr;

        System.out.println("log.sentTlvStr="+log.sentTlvStr+"Operation="+dbhand.pme.operation);

        // A select answered over the network is written into the local DB from the reply.
        if(sqliteDB_2.dbhand.isSelectOperation()
                && log.iSNetWorkFetch)
        {
            System.out.println("Select to insert operation rcv buff="+tlvstr);
            check =
                    sqliteDB_2.dbhand.PostDBExec(tlvstr);

        }
        else
            if(log.iSNetWorkFetch
                && tlvstr!=null
                && !tlvstr.isEmpty() )
        {

            // Each '~'-separated sent segment is parsed with the skip flag set, executed locally
            // and posted with request 507. It is then linked to the key value read from the reply
            // under tlvstr.
            dbhand.keyStr = tlvstr;
            String tlvstoExecute[] = sentTlvStr.split("~");
            System.out.println("splitTlv size="+tlvstoExecute.length);

             for(int i=0;i<tlvstoExecute.length;i++)
                {
                    sqliteDB_2.dbhand.skip_db_exec = true;//Flag to prevent local transaction

                    System.out.println("populating for splitted[:"+i+"]"+tlvstoExecute[i]);
                    sqliteDB_2.dbhand.get_from_db(tlvstoExecute[i]);

                    sqliteDB_2.dbhand.skip_db_exec = false;//Resetting default flag to active

                    /*Executing Local DB Transaction*/
                    check &=
                            sqliteDB_2.dbhand.PostDBExec(tlvstoExecute[i]);

                    //code to post data to server
                    System.out.println( "Sending 507"+" newTLV="+dbhand.newTlv);
                    try {
                        this.log.performFulloperation(507, dbhand.newTlv.length(), dbhand.newTlv);
                    } catch (IOException ex) {
                        Logger.getLogger(ObvaLor.class.getName()).log(Level.SEVERE, null, ex);
                        return false;
                    }

                    System.out.println("tlvstr=>"+tlvstr);
                    List list = log.GetValuesFromTbl(tlvstr);

                    // A missing key value ends the loop at once with false, and later segments are
                    // neither executed nor posted.
                    if(list == null || list.size() == 0)
                    {
                        System.out.println("value ="+tlvstr+" list"+list);
                        return false;
                    }

                    // Only the first value is used, and the same key is read for every segment.
                    autoIncr    = list.get(0).toString();
                    // tablename.DbKey
                    String[]keysplit = tlvstr.split("\\.");

                    // tlvstr must hold a dot, and the last underscore part of the key names the
                    // column. E.g. "tbl.a_b_id" with autoIncr 42 gives "tbl.id#'42'&" followed by
                    // the segment.
                    String[] db_keys = keysplit[1].split("_");
                    String insertSeg = keysplit[0]+"."+db_keys[db_keys.length-1]+"#'"+autoIncr+"'&"+tlvstoExecute[i];
                    System.out.println("autoIncr="+autoIncr+" insertSeg="+insertSeg);

                    sqliteDB_2.dbhand.get_from_db(insertSeg);
                }

        }
        else
            if(log.iSNetWorkFetch && tlvstr!=null && tlvstr.isEmpty())
        {
            sqliteDB_2.dbhand.skip_db_exec = false;//Resetting default flag to active
            // An empty network reply only re-parses each sent segment and reports true.
            String[] splitTlv = sentTlvStr.split("~");
            for(int i=0;i<splitTlv.length;i++)
            {
                System.out.println("splitTlv="+splitTlv[i]);
                sqliteDB_2.dbhand.get_from_db(splitTlv[i]);
            }
            check = true;
        }
        else
            check = false;

        // Cleared on every path so the next local call executes normally.
        sqliteDB_2.dbhand.skip_db_exec = false;//Resetting default flag to active

        return check;
    }

    public static void main(String []args)
    {
    }
}
