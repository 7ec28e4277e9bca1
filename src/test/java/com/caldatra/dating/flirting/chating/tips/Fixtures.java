package com.caldatra.dating.flirting.chating.tips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.storage.StorageServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: the database export and storage files they use, and ways to read the screen. */
final class Fixtures {

    private Fixtures() {
    }

    /** Tips "1".."count", each with its id, a title, a description and image and file names. */
    static String tipsExport(int count) {
        StringBuilder json = new StringBuilder("{\"tips\":{");
        for (int id = 1; id <= count; id++) {
            json.append(id > 1 ? "," : "").append(String.format("\"%1$d\":{\"id\":\"%1$d\",\"title\":\"Tip %1$d\","
                    + "\"description\":\"About tip %1$d\",\"image\":\"tip_%1$d.png\",\"file\":\"tip_%1$d.html\"}", id));
        }
        return json.append("}}").toString();
    }

    static void useDatabase(String json) throws Exception {
        File export = File.createTempFile("database", ".json");
        Files.write(export.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", export.getPath());
    }

    /** Starts the storage stand-in, serving one file. */
    static void serveFile(String name, String content) throws Exception {
        File folder = Files.createTempDirectory("storage").toFile();
        Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.storage.dir", folder.getPath());
        StorageServer.start();
    }

    static String storageURL(String name) {
        return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + name
                + "?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The model of the Glide request started for an image view. */
    static Object glideModel(ImageView view) throws Exception {
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** Binds every row of a list: each row's title and image model, or "footer" for a row without them. */
    static List<String> rows(RecyclerView list) throws Exception {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            TextView title = holder.itemView.findViewById(R.id.row_title);
            ImageView image = holder.itemView.findViewById(R.id.row_image);
            rows.add(title == null ? "footer" : title.getText() + " " + glideModel(image));
        }
        return rows;
    }
}
