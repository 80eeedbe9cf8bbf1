package anthropic.trueguide.hrsystem.supervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import obvalor.ObvaLor;
import tornevan.TGSupervisorGLB;
import tornevan.TorneVan;

@RunWith(RobolectricTestRunner.class)
public class ObvaLorTest {

    TorneVan sup;
    ObvaLor db;

    @Before
    public void startApp() {
        Screens.start();
        Server.reset();
        sup = MainActivity.Sup;
        db = new ObvaLor(RuntimeEnvironment.getApplication(), sup.log);
        assertTrue(db.CreateAcademicSchema());
        db.initParser(sup.log);
    }

    @Test
    public void localRequestsRunAndAreReadBack() {
        File file = new File(Environment.getExternalStorageDirectory(), "TrueGuide/Databases/1_24TGwarden.db");
        assertTrue(file.exists());
        assertTrue(db.get_from_db("create table unit(unitid int, unitname text)"));
        db.SetcountQuery();
        assertFalse(db.get_from_db("select count(*) from unit"));

        assertTrue(db.get_from_db("insert into unit values(10, 'Gate')"));
        db.skip_db_exec = true;
        assertFalse(db.get_from_db("insert into unit values(11, 'Skipped')"));
        assertTrue(db.get_from_db("select unitname from unit"));
        assertEquals(Collections.singletonList("Gate"), sup.log.GetValuesFromTbl("unit.1_unitname"));
        db.SetcountQuery();
        assertTrue(db.get_from_db("select count(*) from unit"));

        db.resync_db();
        assertFalse(file.exists());
    }

    @Test
    public void networkRepliesAreMirroredAndSentStatementsCarryTheServersKey() {
        db.get_from_db("create table thrunittbl(unitid int, unitname text)");
        db.skip_db_exec = true;
        db.get_from_db("select unitid, unitname from thrunittbl");
        TGSupervisorGLB.tlvStr2 = "select unitid, unitname from trueguide.thrunittbl";
        sup.get_generic_ex("");
        assertTrue(db.PostDBExec(sup.log.rcv_buff));
        db.get_from_db("select unitid, unitname from thrunittbl");
        assertEquals(Collections.singletonList("Gate"), sup.log.GetValuesFromTbl("thrunittbl.2_unitname"));

        db.get_from_db("create table thremployeeattendencetbl(heaid int, empid int)");
        sup.non_select("insert into thremployeeattendencetbl(empid) values(101)");
        assertTrue(db.PostDBExec("thremployeeattendencetbl.1_heaid"));
        db.get_from_db("select heaid from thremployeeattendencetbl where empid=101");
        assertEquals(Server.column("select max(heaid) from thremployeeattendencetbl"),
                sup.log.GetValuesFromTbl("thremployeeattendencetbl.1_heaid"));

        // of two sent statements the first fails here (no shift column), the second runs: the mirror reports the failure
        db.get_from_db("delete from thremployeeattendencetbl");
        sup.non_select("delete from thremployeeattendencetbl");
        sup.log.sentTlvStr = "insert into thremployeeattendencetbl(empid,shift) values(102,0)~insert into thremployeeattendencetbl(empid) values(103)";
        assertFalse(db.PostDBExec("thremployeeattendencetbl.1_heaid"));
        assertFalse(db.PostDBExec(null));
    }
}
