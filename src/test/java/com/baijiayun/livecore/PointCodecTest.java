/*
 * Checks that PointCodec returns points exactly and tolerates empty, null and malformed text.
 * Encoding writes one ";"-separated entry per point, and decoding must give back the same floats
 * with zero tolerance.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.baijiayun.livecore.ppt.util.PointCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointCodecTest {

    @Test
    public void pointsSurviveTheCodecExactly() {
        // Values such as one third have no short decimal form. With a delta of 0, they must come
        // back bit for bit.
        List<PointF> points = Arrays.asList(new PointF(0.1f, 0.25f), new PointF(1f / 3f, 0.999999f));
        String encoded = PointCodec.encodePoints(points);
        assertEquals(2, encoded.split(";").length);
        List<PointF> decoded = PointCodec.decodePoints(encoded);
        assertEquals(2, decoded.size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(points.get(i).x, decoded.get(i).x, 0f);
            assertEquals(points.get(i).y, decoded.get(i).y, 0f);
        }
    }

    @Test
    public void emptyOrBrokenTextGivesNoPoints() {
        assertTrue(PointCodec.decodePoints("").isEmpty());
        assertTrue(PointCodec.decodePoints(null).isEmpty());
        // A malformed entry after a good one is dropped, and the good point is kept.
        assertEquals(1, PointCodec.decodePoints("0.5,0.5;junk").size());
    }
}
