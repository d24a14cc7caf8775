package com.garmetro.ybjk.module.license.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.common.GeneralItemListActivity;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjkxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The licence page (拿证) opens its guides and the driving-tips list.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectLicenseFragmentTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShellServer();
        AppUtilsTest.freshDatabases();
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void licencePageOpensItsGuides() {
        FragmentActivity host = SubjectOneFragmentTest.host(SubjectLicenseFragment.newInstance(false));
        assertEquals("file:///android_asset/xsjd/xs_2.html", SubjectOneFragmentTest.click(host, R.id.tv_license_renewal).getStringExtra("_URL"));
        Intent tips = SubjectOneFragmentTest.click(host, R.id.tv_driving_tips);
        assertEquals(GeneralItemListActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("驾驶技巧", tips.getStringExtra("key"));
        // each guide page carries the title of its row
        for (int id : new int[]{R.id.tv_licensing_time_address, R.id.tv_examined, R.id.tv_license_loss, R.id.tv_license_renewal,
                R.id.tv_before_precautions, R.id.tv_driving_precautions, R.id.tv_stop_precautions}) {
            String row = ((TextView) host.findViewById(id)).getText().toString();
            assertEquals(row, SubjectOneFragmentTest.click(host, id).getStringExtra("_TITLE"));
        }
    }
}
