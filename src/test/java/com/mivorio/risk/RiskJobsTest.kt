package com.mivorio.risk

import android.Manifest
import android.content.Context
import android.telephony.CellIdentityCdma
import android.telephony.CellInfoCdma
import android.telephony.CellSignalStrengthCdma
import android.telephony.TelephonyManager
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.security.SignDataRequestHelper
import com.mivorio.risk.control.LocationError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The signed and encrypted requests and the risk-control report. */
@RunWith(RobolectricTestRunner::class)
class RiskJobsTest {
    private val key = CryptoUtils.generateAESKey(128)

    @Test
    fun signedRequestOpensOnlyUnchangedAndWithItsKey() {
        val signed = SignDataRequestHelper.createSignDataRequest(mapOf("coins" to 10), key, "v1")
        assertNotEquals("{\"coins\":10}", signed.data)
        assertEquals("{\"coins\":10}", SignDataRequestHelper.parseSignDataRequest(signed, key))
        val tampered = signed.copy(extra = "v2")
        assertThrows(SecurityException::class.java) { SignDataRequestHelper.parseSignDataRequest(tampered, key) }
        assertThrows(SecurityException::class.java) {
            CryptoManager.decrypt(android.util.Base64.decode(signed.data, 2), CryptoUtils.generateAESKey(128), null)
        }
    }

    @Test
    fun securityReportNamesTheLocationErrorAndTheEnvironment() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        RiskControlSDK.init(activity, "key", "secret", "")
        val errors = mutableListOf<LocationError>()
        var report = JSONObject(RiskControlSDK.getSecurityInfo(activity, activity, ByteArray(32), 32, key, "oaid") { errors.add(it) })
        assertEquals(LocationError.NO_PERMISSION, errors.first())
        assertFalse(report.getBoolean("rooted"))
        assertFalse(report.getBoolean("signVaild"))
        assertFalse(report.getBoolean("mockLocation"))

        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        errors.clear()
        report = JSONObject(RiskControlSDK.getSecurityInfo(activity, activity, ByteArray(32), 32, key, "oaid") { errors.add(it) })
        assertEquals(LocationError.UNKNOWN_ERROR, errors.first())
        assertEquals(0.0, report.getJSONObject("location").getDouble("latitude"), 0.0)
    }

    @Test
    fun securityReportNamesARegisteredCdmaCell() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val cell = CellInfoCdma(0, true, 0L, CellIdentityCdma(2, 13824, 1234, 0, 0, null, null), CellSignalStrengthCdma())
        shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setAllCellInfo(listOf(cell))
        val report = JSONObject(RiskControlSDK.getSecurityInfo(activity, activity, ByteArray(32), 32, key, "oaid") {})
        assertEquals("1234", report.getJSONObject("cellTower").getString("cid"))
    }
}
