/*
 * Checks the JSON shape of the shared wire types through jsonConfig. It covers the names written
 * for enum values and fields, which fields may be missing or are left out when unset, which are
 * required, and that unknown keys are skipped. It also checks how compactLabel shortens labels.
 */
package net.selsalia.technexus.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.SerializationException

class WireTest {
    @Test
    fun `alert registrations use the wire names and leave out an unset platform`() {
        val registration = AlertRegistration(
            "t", "b", PushEnvironment.SANDBOX, "e", listOf("3990"), setOf(AlertKind.ON_FIELD, AlertKind.QUEUING),
            "Europe/Paris", true,
        )
        val text = jsonConfig.encodeToString(AlertRegistration.serializer(), registration)
        // Enum values are written as wire names such as sandbox and onField. The platform, not
        // passed here, writes no key at all.
        assertEquals(
            """{"token":"t","bundleId":"b","environment":"sandbox","eventKey":"e","teams":["3990"],""" +
                """"alerts":["onField","queuing"],"timeZone":"Europe/Paris","uses24HourClock":true}""",
            text,
        )
        val android = registration.copy(platform = PushPlatform.ANDROID)
        // A platform that is set survives an encode and decode unchanged.
        assertEquals(android, jsonConfig.decodeFromString(AlertRegistration.serializer(), jsonConfig.encodeToString(AlertRegistration.serializer(), android)))
    }

    @Test
    fun `live activity payloads decode without their optional fields and need the others`() {
        val registration = jsonConfig.decodeFromString(
            LiveActivityRegistration.serializer(),
            """{"token":"t","bundleId":"b","environment":"production","eventKey":"e","teams":[{"team":"1","colorHex":"#fff"}]}""",
        )
        assertEquals(PushEnvironment.PRODUCTION, registration.environment)
        assertEquals(null, registration.replaces)

        val state = LiveActivityState(
            "Q1", "On field", listOf("1"), listOf("2"), 5, listOf(LiveActivityTeamState("1", "Q1", "On field", colorHex = "#f00")),
            "e", "Red", "Blue", lastOfDay = true,
        )
        val text = jsonConfig.encodeToString(LiveActivityState.serializer(), state)
        // The state was built without these two fields, so neither name appears in the text.
        assertEquals(false, "dataAsOfTime" in text || "statusEtaEpoch" in text)
        assertEquals(state, jsonConfig.decodeFromString(LiveActivityState.serializer(), text))
        assertFailsWith<SerializationException> {
            // Text without eventKey fails to decode, so that field is required.
            jsonConfig.decodeFromString(LiveActivityState.serializer(), text.replace("\"eventKey\":\"e\",", ""))
        }
    }

    @Test
    fun `an event decodes without its optional parts and skips unknown fields`() {
        // The unknown extra key is skipped, and a null team in redTeams stays null.
        val event = jsonConfig.decodeFromString(
            Event.serializer(),
            """{"eventKey":"e","dataAsOfTime":1,"matches":[{"label":"Q1","redTeams":["1",null],"times":{"startTime":2},"extra":0}],"announcements":[{"text":"hi"}]}""",
        )
        assertEquals(listOf(Match("Q1", null, listOf("1", null), null, MatchTimes(2))), event.matches)
        assertEquals(1, event.announcements?.size)
    }

    @Test
    fun `compact labels keep the first letter, the number and the later initials`() {
        // A label of several words keeps its first character as it is, then any number whole, then
        // the first letters of later words in upper case.
        assertEquals("t5RA", LiveUpdateContent.compactLabel("team 5 red alpha"))
        assertEquals("Q12", LiveUpdateContent.compactLabel("Qualification  12"))
        // With no inner break the label is just its first three characters, leading spaces
        // included.
        assertEquals("Rob", LiveUpdateContent.compactLabel("Robotics"))
        assertEquals("  a", LiveUpdateContent.compactLabel("  ab"))
    }
}
