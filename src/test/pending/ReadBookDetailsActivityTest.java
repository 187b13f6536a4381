package com.renmelio.ksgb.fastread.doudou.ui.reader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.doudou.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** B's book detail: the book of the backend stand-in is shown, and it joins the shelf. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookDetailsActivityTest {
    private ActivityController<ReadBookDetailsActivity> controller;

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        Glide.tearDown();
    }

    @Test
    public void showsTheBookAndAddsItToTheShelf() throws Exception {
        backend.Backend.reset();
        AppRunner.grantManifestPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBookDetailsActivity.class).putExtra("BookId", "1001");
        controller = Robolectric.buildActivity(ReadBookDetailsActivity.class, intent).setup();
        ReadBookDetailsActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.textView_bookName);
        for (int i = 0; i < 150 && !"青山旧事".contentEquals(name.getText()); i++) AppRunner.step();
        assertEquals("青山旧事", name.getText().toString());

        TextView join = activity.findViewById(R.id.join_shelf);
        join.performClick();
        for (int i = 0; i < 150 && !"已加入书架".contentEquals(join.getText()); i++) AppRunner.step();
        assertEquals("已加入书架", join.getText().toString());
    }
}
