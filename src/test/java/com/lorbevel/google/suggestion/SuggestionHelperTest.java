package com.lorbevel.google.suggestion;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import videosite.VideoSiteRule;

@RunWith(RobolectricTestRunner.class)
public class SuggestionHelperTest {

    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    @Test
    public void suggestionsForATypedPrefix() {
        assertEquals(Arrays.asList("quick pasta dinner", "pasta sauce three ways", "pasta night"),
                SuggestionHelper.getSuggestions("Pas"));
    }
}
