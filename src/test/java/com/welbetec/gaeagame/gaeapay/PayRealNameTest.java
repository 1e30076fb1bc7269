/*
 * Checks that paying with an uncertified account first shows the real-name certification dialog.
 * Closing that dialog fails the pay. A second pay, where the name and ID are filled in and
 * verified, goes on to the pay centre and marks the account certified on the server.
 */
package com.welbetec.gaeagame.gaeapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.welbetec.gaeagame.base.android.ui.GaeaGameRealnameCertificationDialog;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import testsupport.Waits;

/** Issue 6, job 3: an uncertified account certifies its real name before the pay centre opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayRealNameTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void uncertifiedAccountGetsThePayCertificationBeforeThePayCentre() {
        PaySession session = new PaySession(false);
        session.pay();
        GaeaGameRealnameCertificationDialog realName = session.dialogShown(GaeaGameRealnameCertificationDialog.class);
        // Closing the certification dialog answers the pay with code 1001 and opens no pay centre.
        PaySession.view(realName, "iv_close").performClick();
        GaeaGameException cancelled = (GaeaGameException) session.answer();
        assertEquals(1001, cancelled.getCode());

        session.pay();
        GaeaGameRealnameCertificationDialog again = session.dialogShown(GaeaGameRealnameCertificationDialog.class);
        PaySession.<EditText>view(again, "et_name").setText("张三");
        PaySession.<EditText>view(again, "et_idcard").setText("110101199003071233");
        PaySession.view(again, "bt_verify").performClick();
        // Waits for the pay centre, then for the certification dialog to close. Only the first
        // pay's failure is in results, so a size of 1 shows that the second pay has not answered
        // yet.
        session.dialogShown(GaeaGamePayCenterDialog.class);
        Waits.until("certification closed", () -> !again.isShowing());
        assertTrue(session.account.certified);
        assertEquals(1, session.results.size());
    }
}
