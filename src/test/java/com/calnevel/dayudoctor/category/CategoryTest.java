/*
 * Opens the categories tab of home and checks its grid of eleven categories. It then follows the
 * last category to its course list, and one course to its web page.
 */
package com.calnevel.dayudoctor.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnevel.dayudoctor.AppTestBase;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.home.HomeTabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTestBase {

    @Test
    public void categoriesTabListsAllAndACellListsItsCoursesThatOpenTheirPage() throws Exception {
        HomeActivity home = HomeTabsTest.openHome(new Intent());
        click(home.findViewById(R.id.navigation_category));
        View tab = HomeTabsTest.page(home, CategoryFragment.class);
        RecyclerView grid = tab.findViewById(R.id.rv_category);
        // Both the item count and the count of laid-out children must reach 11, so the texts read
        // next include every cell.
        waitFor(() -> grid.getAdapter().getItemCount() == 11 && grid.getChildCount() == 11);
        // texts(tab) starts with the tab's heading before the grid cells, and texts(grid) ends
        // with the last two cells.
        assertTrue(texts(tab).startsWith("全部分类\n中医专长\n针灸推拿\n") && texts(grid).endsWith("医学基础\n食疗药膳\n"));

        // Index 10 is the last cell, and its title becomes the content screen's title.
        click(grid.getChildAt(10));
        CategoryContentActivity content = next(home);
        assertEquals("食疗药膳", ((TextView) content.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView rows = content.findViewById(R.id.rv_content);
        waitFor(() -> rows.getChildCount() == 1);
        // The one row shows the title, the speaker, the price and the buyer count, one per line,
        // in layout order.
        assertEquals("四季食疗药膳\n主讲人：周敏\n¥89\n已购买人数：2930\n", texts(rows));
        click(rows.getChildAt(0));
        // Tapping the row opens the course page, whose URL carries the course id.
        assertTrue(HomeTabsTest.webUrl(content).endsWith("/h5/course?id=14"));
    }
}
