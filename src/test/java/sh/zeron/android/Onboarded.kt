package sh.zeron.android

import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import sh.zeron.android.ui.markOnboardingFinished

/**
 * Marks the welcome steps finished, as their last step does, before the activity starts: a test
 * that starts MainActivity then opens at home rather than at the welcome steps. Order it before
 * the compose rule:
 *
 *     @get:Rule(order = 0) val onboarded = Onboarded()
 *     @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
 */
class Onboarded : ExternalResource() {
    override fun before() = markOnboardingFinished(RuntimeEnvironment.getApplication())
}
