/*
 * Checks ItemCarousel's tap, snap and drag-limit rules on a row of three items. Each finger
 * position is one drag call, and each frame without a finger is one release call. Every test
 * rebuilds the row and resets Assets.coins, since the price checks read that shared static.
 */
package com.cynemex.blackball.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cynemex.blackball.match.Assets;

import org.junit.Before;
import org.junit.Test;

/**
 * The carousel's rules on a 360 px wide row: three items 100 px square with 20 px between them
 * (a period of 120), item 1 centred at 180 and items 2 and 3 at 300 and 420, y 0 to 100.
 */
public class ItemCarouselTest {

    private ItemCarousel row;

    @Before
    public void setUp() {
        // Coins are zeroed first, so only item 1, priced 0, starts unlocked.
        Assets.coins = 0;
        row = new ItemCarousel(new CarouselItem[]{
                new CarouselItem(1, 130, 0, 100, 100, 20, false, 0),
                new CarouselItem(2, 250, 0, 100, 100, 20, false, 50),
                new CarouselItem(3, 370, 0, 100, 100, 20, false, 150)}, 20, 360);
    }

    private float centre(int item) {
        CarouselItem it = row.getItem(item);
        // Measures the centre from the scaled position and width, so zoom does not shift the
        // result.
        return it.getScaledX() + it.getScaledWidth() / 2;
    }

    private CarouselItem tap(int x, int y) {
        // A drag followed at once by a release counts as a short tap at that point.
        row.drag(x, y);
        return row.release();
    }

    @Test
    public void aShortTapSelectsTheUnlockedItemUnderTheFingerOnly() {
        Assets.coins = 49;
        assertNull(tap(300, 50)); // item 2 costs 50
        assertNull(tap(180, 150)); // below the row
        Assets.coins = 50; // an equal count unlocks
        assertSame(row.getItem(1), tap(300, 50));
    }

    @Test
    public void aLongPressSelectsNothing() throws InterruptedException {
        row.drag(180, 50);
        // 250 ms between press and release is too long to count as a tap.
        Thread.sleep(250);
        assertNull(row.release());
    }

    @Test
    public void aReleaseSnapsToTheNearestItemTwentyPixelsAFrame() {
        row.drag(300, 200); // off the items, so the release is no tap
        row.drag(230, 200); // 70 px left: item 2 is nearer the centre
        assertEquals(230, centre(1), 0.01);
        row.release();
        // Worked numbers: after the drag the second item sits at 230, 50 px right of the 180
        // centre. Each release moves it 20 px, to 210, then 190, then 180, and the extra releases
        // hold it there.
        assertEquals(210, centre(1), 0.01);
        for (int i = 0; i < 5; i++) row.release();
        assertEquals(180, centre(1), 0.01);
        assertEquals(1.5f, row.getItem(1).getZoom(), 0.01);
        assertEquals(0, row.getItem(0).getZoom(), 0.01);

        // From the snapped state, the first item sits at 60. Dragging 160 to 230 moves it to 130,
        // 50 px short of the centre, and the releases bring it to 180 in 20 px steps.
        row.drag(160, 200); // 70 px right: item 1 is nearer the centre
        row.drag(230, 200);
        for (int i = 0; i < 6; i++) row.release();
        assertEquals(180, centre(0), 0.01);
    }

    @Test
    public void aDragPastTheEndsIsIgnored() {
        row.drag(100, 200);
        row.drag(300, 200); // 200 px right: past the period before item 1
        // The whole move is refused, leaving the first item at 180.
        assertEquals(180, centre(0), 0.01);
        row.drag(280, 200);
        // The next 20 px move left applies in full, measured from the refused point at 300 rather
        // than from 100.
        assertEquals(160, centre(0), 0.01);
    }
}
