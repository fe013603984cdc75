/*
 * Builds and posts a reminder whose title and message are drawn at random from string-array
 * resources; tapping it opens HomeActivity1 with FLAG_ACTIVITY_CLEAR_TOP. create() only captures
 * the context and picks the text. show() must build the PendingIntent before calling
 * createBuilder, which reads it from the shared field. On Android O and later, a channel with the
 * builder's id is registered before the notification is posted.
 */
package g3.videoeditor.photovideomaker.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.activity.HomeActivity1;

import java.util.Random;

public class NotificationHelper {

    private Context context;
    private String title;
    private String message;
    private PendingIntent pendingIntent;

    private enum LayoutType {
        NOTIFY, LOCK_SCREEN
    }

    private NotificationHelper(Context context) {
        this.context = context;
        // Chosen once per helper, so the builder text and both custom layouts show the same title
        // and message; the channel draws its own separate pair.
        this.title = "\u2665\u2665 " + randomTitle() + " \u2665\u2665";
        this.message = randomMessage();
    }

    private NotificationCompat.Builder createBuilder() {

        // This id must stay equal to the one in createChannel, since on Android O and later the
        // notification is posted to that channel.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "my_channel_id_01");

        builder.setSmallIcon(R.drawable.d_ic_icon_notify_s);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setColor(Color.parseColor("#EB6B56"));
        builder.setAutoCancel(true);
        builder.setShowWhen(true);
        builder.setPriority(0);
        builder.setContentIntent(pendingIntent);

        if (AppUtils.getSdkVersion() >= 21) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        // On API 16 and later, the NOTIFY layout replaces the standard content; older versions use
        // a big-text style with the same title and message.
        if (AppUtils.getSdkVersion() >= 16) {
            RemoteViews remoteViews = createRemoteViews(LayoutType.NOTIFY);
            builder.setCustomContentView(remoteViews);
        } else {
            String s = "VERSION: " + Build.VERSION.SDK_INT;
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(title);
            style.bigText(message);
            builder.setStyle(style);

        }

        return builder;
    }

    private NotificationChannel createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel name and description come from fresh random picks, independent of this
            // notification's text.
            String channelName = randomTitle();
            String channelDescription = randomMessage();

            NotificationChannel notificationChannel =
                    new NotificationChannel("my_channel_id_01",
                            channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription(channelDescription);
            // Waits 1000 ms, then vibrates for 1000 ms.
            notificationChannel.setVibrationPattern(new long[]{1000L, 1000L});
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.BLUE);
            return notificationChannel;
        }
        return null;
    }

    private int randomId() {
        Random r = new Random();
        // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998.
        return r.nextInt(8999) + 1000;
    }

    /**
     * NOTIFY fills layout_push_notify and any other type fills layout_lock_screen_notification;
     * each gets the same icon, title and message, but with its own view ids and text colours.
     */
    private RemoteViews createRemoteViews(LayoutType layoutType) {
        RemoteViews remoteViews;
        if (layoutType == LayoutType.NOTIFY) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_push_notify);
            remoteViews.setImageViewResource(R.id.image_icon_notification, R.drawable.icon_196);
            remoteViews.setTextViewText(R.id.text_title, title);
            remoteViews.setTextColor(R.id.text_title, context.getResources().getColor(R.color.color_text_title));
            remoteViews.setTextViewText(R.id.text_message, message);
            remoteViews.setTextColor(R.id.text_message, context.getResources().getColor(R.color.color_text_message));
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_lock_screen_notification);
            remoteViews.setImageViewResource(R.id.image_icon, R.drawable.icon_196);
            remoteViews.setTextViewText(R.id.text_L_title, title);
            remoteViews.setTextColor(R.id.text_L_title, context.getResources().getColor(R.color.color_text_L_title));
            remoteViews.setTextViewText(R.id.text_L_message, message);
            remoteViews.setTextColor(R.id.text_L_message, context.getResources().getColor(R.color.color_text_L_message));
        }
        return remoteViews;
    }

    private String randomMessage() {
        String[] messages = context.getResources().getStringArray(R.array.array_message);
        Random r = new Random();
        // An empty array would make nextInt throw IllegalArgumentException, so this resource needs
        // at least one entry; the same holds for the title array.
        return messages[r.nextInt(messages.length)];
    }

    private String randomTitle() {
        String[] titles = context.getResources().getStringArray(R.array.array_title);
        Random r = new Random();
        return titles[r.nextInt(titles.length)];
    }

    public static NotificationHelper create(Context context) {
        return new NotificationHelper(context);
    }

    public void show() {
        Intent intent = new Intent(context, HomeActivity1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The random request code only tells this PendingIntent apart from others; the
        // notification itself is always posted with id 0.
        int id = randomId();
        // FLAG_IMMUTABLE meets the Android 12 rule that every PendingIntent declares its
        // mutability; FLAG_UPDATE_CURRENT replaces the extras of a matching existing one.
        pendingIntent = PendingIntent.getActivities(
                context,
                id,
                new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = createBuilder();
        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // Set after build(), so the LOCK_SCREEN layout replaces the NOTIFY custom view from
        // createBuilder as the collapsed content.
        notification.contentView = createRemoteViews(LayoutType.LOCK_SCREEN);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createChannel();
            if (channel != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // A fixed id of 0 means each new reminder replaces the previous one instead of
            // stacking.
            notificationManager.notify(0, notification);
        }
    }
}
