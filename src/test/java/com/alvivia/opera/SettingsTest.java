/*
 * Checks the stored settings behind PreferUtils and DDAccountManager. One test covers the default
 * each getter gives when nothing is stored, reading values back after setting them, and how each
 * setter treats null. The other checks which entries DDAccountManager.logout removes and which it
 * keeps. The @Before method clears the preferences first, so both tests start with nothing stored.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvivia.opera.tools.DDAccountManager;
import com.soldaren.NAccountManager;
import com.soldaren.commons.utils.PreferUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void emptySettings() {
        // Clears the whole preference file and commits the change, so every getter in the test
        // body starts with nothing stored.
        PreferUtils.getSharedPreferences().edit().clear().commit();
    }

    @Test
    public void gettersGiveTheirDefaultsUntilAValueIsStored() {
        // A key that was never set reads as an empty string, not null.
        assertEquals("", PreferUtils.getString("never-set"));
        assertEquals(1, PreferUtils.getLoadPageVersion());
        assertEquals(-1, PreferUtils.getGuideVersion());
        assertTrue(PreferUtils.isFirstUse());
        assertEquals(2, DDAccountManager.getKefuType());
        assertEquals(1, DDAccountManager.getMultipleShopSupport());
        assertEquals("支付备货定金", DDAccountManager.getBtnTxtOrderList());
        assertEquals("回购物车", DDAccountManager.getBtnTxtCoudan());

        PreferUtils.setGuideVersion(3);
        PreferUtils.notFirstUse();
        DDAccountManager.setKefuType(0);
        DDAccountManager.setBtnTxtOrderList("去支付");
        // The store is handed a copy, so the assertion at the end compares against a set that the
        // store never touched.
        Set<String> tels = new HashSet<>(Set.of("110", "120"));
        DDAccountManager.setPharmacistList(new HashSet<>(tels));
        assertEquals(3, PreferUtils.getGuideVersion());
        assertFalse(PreferUtils.isFirstUse());
        assertEquals(0, DDAccountManager.getKefuType());
        assertEquals("去支付", DDAccountManager.getBtnTxtOrderList());
        assertEquals(tels, DDAccountManager.getPharmacistList());

        // Setters treat null differently: the button text goes back to its default, the street id
        // keeps its previous value, and the city id ends up empty.
        DDAccountManager.setBtnTxtOrderList(null);
        assertEquals("支付备货定金", DDAccountManager.getBtnTxtOrderList());
        DDAccountManager.setStreetId("st1");
        DDAccountManager.setStreetId(null);
        assertEquals("st1", DDAccountManager.getStreetId());
        DDAccountManager.setCityId("c1");
        DDAccountManager.setCityId(null);
        assertEquals("", DDAccountManager.getCityId());
    }

    @Test
    public void logoutClearsTheLoginAndKeepsTheRest() {
        NAccountManager.setLoginToken("t-9");
        // The user id is written straight under NAccountManager.KEY_USER_ID, the key getUserId
        // reads it from.
        PreferUtils.putString(NAccountManager.KEY_USER_ID, "p1");
        DDAccountManager.setAddressId("a7");
        DDAccountManager.setCity("上海");
        DDAccountManager.setShopId("s3");
        DDAccountManager.setOffLine(true);

        // Logout is expected to clear the token, the user id and the address id, but to keep the
        // city, the shop id and the offline flag.
        DDAccountManager.logout();

        assertFalse(NAccountManager.hasLogin());
        assertEquals("", NAccountManager.getUserId());
        assertEquals("", DDAccountManager.getAddressId());
        assertEquals("上海", DDAccountManager.getCity());
        assertEquals("s3", DDAccountManager.getShopId());
        assertTrue(DDAccountManager.getOffLine());
    }
}
