/*
 * Checks the two flags on VersionInfoEntity against the installed version 1.0.0. isUpdate is true
 * only for a newer served version such as 1.0.1 or 1.10.0, and false for equal, older, null or
 * non-numeric versions. isCheck is true only for the flag string "1".
 */
package com.daltato.family.dialog.upgradation.entity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The installed version is the manifest's 1.0.0. */
@RunWith(RobolectricTestRunner::class)
class VersionInfoEntityTest {
    /**
     * Only the version and the check flag vary here; the other three fields stay null.
     */
    private fun update(version: String?, checking: String? = "1") = VersionInfoEntity(version, null, null, checking, null)

    @Test
    fun onlyANewerServedVersionIsAnUpdate() {
        assertEquals(true, update("1.0.1").isUpdate)
        assertEquals(true, update("1.10.0").isUpdate)
        assertEquals(false, update("1.0.0").isUpdate)
        assertEquals(false, update("0.9.9").isUpdate)
        assertEquals(false, update(null).isUpdate)
        assertEquals(false, update("1.x.0").isUpdate)
    }

    @Test
    fun onlyTheExactFlagOneAsksForTheCheck() {
        assertEquals(true, update("2.0.0", "1").isCheck)
        assertEquals(false, update("2.0.0", "0").isCheck)
        assertEquals(false, update("2.0.0", null).isCheck)
    }
}
