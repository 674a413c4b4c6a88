/*
 * Confirms that, under Robolectric with a plain Application, the number held in
 * StringResourceIds.errorRulesArray resolves to the resource entry named error_rules and that a
 * string array loads from it.
 */
package com.ixnolin.mb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildPipelineTest {
	@Test
	public void pinnedResourceIsFoundUnderItsNumber() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		assertEquals("error_rules", resources.getResourceEntryName(StringResourceIds.errorRulesArray));
		assertNotNull(resources.getStringArray(StringResourceIds.errorRulesArray));
	}
}
