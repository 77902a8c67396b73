/*
 * Turns Firebase Cloud Messaging data messages into system notifications. onMessageReceived reads
 * string keys from the message's data map and picks a path: "questionsNotification" goes through
 * handleQuestionsNotification to notify, "chat" on Android 8.0 and later is dropped, intent_type
 * "111" goes to sendMultipleActionNotification, and everything else ends in
 * showCustomNotification. Image URLs are downloaded and decoded within the same call before
 * posting. The fields notification_id, intent_type, linkurl and storeid are written by
 * onMessageReceived and read by sendNotification and sendImageNotification, so those two depend on
 * onMessageReceived having run first for the same message.
 */
package in.shopview.smartsavanaguard.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.SplashScreen;
import in.shopview.smartsavanaguard.activities.MemberListScreeen;
import in.shopview.smartsavanaguard.activities.NoticeBoard;
import in.shopview.smartsavanaguard.activities.Notification;
import in.shopview.smartsavanaguard.activities.OfferActivity;
import in.shopview.smartsavanaguard.activities.VideoActivity;
import in.shopview.smartsavanaguard.activities.WebViewActivity;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * As a FirebaseMessagingService subclass it is created by the platform, which calls
 * onMessageReceived once per incoming data message; the instance fields hold values from the most
 * recent message only.
 */
public class UrbanViewOneMessageListener extends FirebaseMessagingService {

   public static final int NOTIFICATION_ID = 200;
   public static final int REQUEST_CODE_MORE = 100;
   public static final int REQUEST_CODE_HELP = 101;
   public static final String CHANNNEL_ID = "SimplifiedCodingChannel";
   public static final String CHANNEL_NAME = "SimplifiedCodingChannel";
   public static final String CHANNEL_DESC = "This is a channel for Simplified Coding Notifications";
    public static final String KEY_INTENT_MORE = "keyintentmore";
   public static final String KEY_INTENT_HELP = "keyintenthelp";
   public static final String NOTIFICATION_REPLY = "NotificationReply";
   private String KEY_TEXT_REPLY = "key_text_reply";

   /**
    * Set by onMessageReceived for each message that gets past the early returns; they are never
    * cleared, so a later message without a key overwrites the field with null rather than keeping
    * the old value.
    */
   String notification_id;
   String intent_type;
   String linkurl;
   private String storeid;
   private String name;

   /**
    * Dispatches on from_chat first, then on intent_type. For example {from_chat: "chat"} on API
    * 26+ posts nothing, while {intent_type: "111", notification_id: "7"} posts the two-action
    * notification with id 7. Any other message posts the custom layout notification.
    */
   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {

       super.onMessageReceived(remoteMessage);

       // Every lookup on this map returns null for an absent key, which is why most reads below
       // are null-checked or passed on as nullable.
       Map<String, String> data = remoteMessage.getData();

       // The null check guards the equalsIgnoreCase calls; a message with no from_chat key goes
       // straight to the general path.
       if (data.get("from_chat")!=null){
           if (data.get("from_chat").equalsIgnoreCase("questionsNotification")) {
               handleQuestionsNotification(data);

               return;
           } else if (data.get("from_chat")
                   .equalsIgnoreCase("chat")) {
               // Only on API 26 (Android 8.0) and higher does a "chat" message stop here; on older
               // versions it falls through and is shown like any general message, using
               // notification_title and notification_text.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                   return;
               }
           }
       }
       // Kept as a string; every later use passes it to Integer.parseInt, which throws
       // NumberFormatException when the key is absent or not a decimal int ("42" works, "abc" or
       // null do not).
       notification_id = data.get("notification_id");

       String title = data.get("notification_title");
       String desc = data.get("notification_text");
       intent_type = data.get("intent_type");

       // Map.get does not throw for a missing key, so these assignments simply store null in that
       // case.
       try {
           storeid = data.get("store_id");
           name = data.get("group_id");
           linkurl = data.get("link_clickable");
       } catch (Exception e) {
           e.printStackTrace();
       }

       // Normalises intent_type in two steps: null becomes "", then "" becomes "0". A message
       // without intent_type is therefore treated exactly like intent_type "0", and the comparison
       // below never sees null.
       if (intent_type==null)
       {
           intent_type = "";
       }

       if (intent_type.isEmpty())
       {
           intent_type = "0";
       }

       // "111" is compared case-insensitively; this path reads its own keys from the map and
       // returns, so the image handling below is skipped for it.
       if(intent_type.equalsIgnoreCase("111")) {
           sendMultipleActionNotification(data);
           return;
       }


       Log.e("TAG", "onMessageReceived: "+intent_type+" linkurl "+linkurl+desc+title );

       String image = data.get("notification_image");


       // All three branches post the same custom notification. With a real URL, the image is
       // opened and decoded first. If that throws, the exception is logged and the text-only
       // notification is still posted.
       if (image==null) {
           showCustomNotification(title,desc,data);

       } else {

           // The check ignores case, so "NO_IMAGE" also takes the text-only branch.
           if (!image.equalsIgnoreCase("no_image")) {
               try {
                   // new URL throws MalformedURLException, a subclass of IOException, so a
                   // malformed image value lands in the inner catch and the notification is still
                   // posted.
                   try (InputStream stream = new URL(image).openStream()) {
                       Bitmap img = BitmapFactory.decodeStream(stream);
                   } catch (IOException e) {
                       e.printStackTrace();
                   }
                   showCustomNotification(title,desc,data);

               } catch (Exception e) {
                   e.printStackTrace();

               }
           }else {
               showCustomNotification(title,desc,data);
           }
       }

   }


   /**
    * Only the superclass behaviour runs when the platform reports that pending messages were
    * dropped; no notification is produced for them.
    */
   @Override
   public void onDeletedMessages() {
       super.onDeletedMessages();
   }

    /**
     * Prefers the "title" and "text" keys and falls back to notification_title and
     * notification_text when a key is missing or empty. For example {title: "",
     * notification_title: "Q"} yields the title "Q". The store_id value is handed to notify as its
     * data argument, and any exception is caught so a malformed message posts nothing instead of
     * crashing the service.
     */
    private void handleQuestionsNotification(Map<String, String> data) {
       try {
           String title = data.get("title");

           // The fallback can still give null when both keys are missing; notify replaces null
           // with default text.
           if (title == null) {
               title = data.get("notification_title");
           }else{
               if (title.isEmpty()) {
                   title = data.get("notification_title");
               }
           }
           String text = data.get("text");
           if (text == null) {
               text = data.get("notification_text");
           }else{
               if (text.isEmpty()) {
                   text = data.get("notification_text");
               }
           }
           String image = data.get("notification_image");
           String storeId = data.get("store_id");
           String time = data.get("notification_time");
           notify(title, text, image, storeId, time);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }


   /**
    * Builds a tap intent from intent_type and posts a plain text notification with the field
    * notification_id as its id. Types without a case keep the SplashScreen intent with no extras;
    * "2" also keeps SplashScreen but adds storeid as artist_id.
    */
   private void sendNotification(String intent_type, int id, String title, String desc) {

       Intent intent = new Intent(this, SplashScreen.class);

       // A switch on a String calls equals on it, so intent_type must not be null here;
       // onMessageReceived's normalisation guarantees that for values it sets.
       switch (intent_type) {

           case "2":

               intent.putExtra("artist_id", storeid);
               break;
           case "5":

                intent = new Intent(this, NoticeBoard.class);
               break;
           case "6":

                intent = new Intent(this, OfferActivity.class);
               break;
           case "4":

               intent = new Intent(this, VideoActivity.class);
               break;
           case "9":

               intent = new Intent(this, WebViewActivity.class);
               intent.putExtra("url", linkurl);
               break;

           case "10":

               // Opens linkurl in whatever app handles ACTION_VIEW for it. NEW_TASK starts it
               // outside this app's task, NEW_DOCUMENT with MULTIPLE_TASK gives each launch its
               // own recents entry, and NO_HISTORY drops it from the back stack once the user
               // leaves.
               Uri uri = Uri.parse(linkurl);
               intent = new Intent(Intent.ACTION_VIEW, uri);
               intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                       Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                       Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                       Intent.FLAG_ACTIVITY_NEW_TASK);
               break;
           case "0":

               intent = new Intent(this, Notification.class);
               break;

       }

       // Added to every target, including the ACTION_VIEW case: if the target activity is already
       // in the task, the activities above it are finished instead of a second copy being stacked.
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       // Extras are not part of PendingIntent matching, so two pending notifications with request
       // code 0 and the same target component or URI resolve to one PendingIntent; FLAG_ONE_SHOT
       // lets it be sent once.
       PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
               PendingIntent.FLAG_ONE_SHOT);
       // On API 26 and later the system shows a notification only if a channel with this id has
       // been created; the builder does not create it.
       String channelId = "in.shopview.urbanview.ANDROID";
       // bundled raw notification sound
       Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName()+"/2131820549");

       NotificationCompat.Builder notificationBuilder =
               new NotificationCompat.Builder(this, channelId)
                       .setSmallIcon(R.mipmap.ic_launcher)//a resource for your custom small icon
                       .setContentTitle(title) //the "title" value you sent in your notification
                       .setTicker(desc) //ticker text (preview) fo Devices prior to Lollipop
                       .setContentText(desc) //the "text" value you sent in your notification
                       .setAutoCancel(true)
                       .setSound(defaultSoundUri)//sound to play
                       .setContentIntent(pendingIntent);//Pending intent to show when notification is clicked

       NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

       // Posting with an id that is already showing replaces that notification, so two messages
       // sharing a notification_id leave only the later one visible.
       notificationManager.notify(Integer.parseInt(notification_id), notificationBuilder.build());
   }


   /**
    * Uses the same intent_type routing as sendNotification with identical targets, only the case
    * order differs, and adds a picture to the expanded view. The notification id again comes from
    * the field notification_id, not from the id parameter.
    */
   private void sendImageNotification(String intent_type, int id, String title, String desc, Bitmap img) {

       Intent intent = new Intent(this, SplashScreen.class);


       switch (intent_type) {

           case "2":

               intent.putExtra("artist_id", storeid);
               break;
           case "4":

               intent = new Intent(this, VideoActivity.class);
               break;
           case "5":

                intent = new Intent(this, NoticeBoard.class);
               break;
           case "6":

                intent = new Intent(this, OfferActivity.class);
               break;
           case "9":
               intent = new Intent(this, WebViewActivity.class);
               intent.putExtra("url", linkurl);
               break;

           case "10":
               Uri uri = Uri.parse(linkurl);
               intent = new Intent(Intent.ACTION_VIEW, uri);
               intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                       Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                       Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                       Intent.FLAG_ACTIVITY_NEW_TASK);
               break;

           case "0":

               intent = new Intent(this, Notification.class);
               break;
       }

       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
       String channelId = "in.shopview.urbanview.ANDROID";
       // bundled raw notification sound
       Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/2131820549");

       // BigPictureStyle shows img only in the expanded view; the collapsed view still shows title
       // and desc.
       NotificationCompat.Style notificationStyle = new NotificationCompat.BigPictureStyle().bigPicture(img);
       NotificationCompat.Builder notificationBuilder =
               new NotificationCompat.Builder(this, channelId)
                       .setSmallIcon(R.mipmap.ic_launcher)//a resource for your custom small icon
                       .setContentTitle(title) //the "title" value you sent in your notification
                       .setTicker(desc) //ticker text (preview) fo Devices prior to Lollipop
                       .setContentText(desc) //the "text" value you sent in your notification
                       .setAutoCancel(true)
                       .setSound(defaultSoundUri)//sound to play
                       .setContentIntent(pendingIntent)//Pending intent to show when notification is clicked
                       .setStyle(notificationStyle);

       NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

       notificationManager.notify(Integer.parseInt(notification_id), notificationBuilder.build());


   }



    /**
     * Posts a question notification on the chat channel: defaults fill in null text, an optional
     * image is downloaded, and tapping opens MemberListScreeen with extras built by
     * GlobalMethods.getBundleFromString from the data argument. Every failure inside is caught and
     * printed, so a bad message never crashes the service.
     */
    private void notify(String title, String text, String image, String data, String time) {
        Log.e("TAG", "notify: "+image );

        try {
            // Only null is replaced; an empty title or text is posted as is.
            if (title == null) {
                title = "Smart Savana";
            }

            if (text == null) {
                text = "You have a new Notification!";
            }

            Bitmap bitmap = null;
            NotificationCompat.Style notificationStyle;
            // A bad URL or network error is caught here, and decodeStream returns null for data it
            // cannot decode, so in both cases bitmap stays null and the text style is used.
            if (image != null && !image.isEmpty()) {
                try {
                    URL url = new URL(image);
                    try (InputStream stream = url.openStream()) {
                        bitmap = BitmapFactory.decodeStream(stream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The text style is set first and replaced only when a bitmap was decoded, so the
            // expanded view shows either the full text or the picture, never both.
            notificationStyle = new NotificationCompat.BigTextStyle().bigText(text);
            if(bitmap != null){
                notificationStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
            }
            Intent intent1 = new Intent(this, MemberListScreeen.class);
            intent1.putExtras(GlobalMethods.getBundleFromString(data));
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the notification id, so each question notification keeps its
            // own PendingIntent and extras. FLAG_ONE_SHOT lets it fire only once.
            int notificationId = (int) (Math.random() * Integer.MAX_VALUE);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId , intent1, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/2131820549");

            // Goes to the chat channel, unlike the general notifications, which use the ANDROID
            // channel.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "in.shopview.urbanview.Chat");

            notificationBuilder.setSmallIcon(R.drawable.chatting)
                    .setContentTitle(title)
                    .setTicker(text)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setStyle(notificationStyle);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


   /**
    * Posts a notification with two actions: tapping the body or "Read More" opens link, and "Open
    * App Store" opens the Play Store listing. The image, if given, is fetched over
    * HttpURLConnection and any IOException falls back to BigTextStyle. No auto-cancel is set, so
    * the notification stays after being tapped; notification_id must parse as an int, since it
    * serves as both request code and notification id.
    */
   private void sendMultipleActionNotification(Map<String, String> data) {
       String notificationMessage = data.get("notification_text");
       String title = data.get("notification_title");
       String link = "http://www.storefront.example/";
       if (data.get("notification_link")!=null && data.get("link_clickable")!=null){
           link = data.get("link_clickable");
       }
       Intent helpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
       // Both PendingIntents use the notification id as request code but different data URIs. The
       // intents therefore do not match, each action keeps its own target, and another
       // notification gets its own pair.
       PendingIntent helpPendingIntent = PendingIntent.getActivity(this, Integer.parseInt(data.get("notification_id")), helpIntent, PendingIntent.FLAG_ONE_SHOT);

       Intent moreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=in.shopview.smartsavana"));
       PendingIntent morePendingIntent = PendingIntent.getActivity(this, Integer.parseInt(data.get("notification_id")), moreIntent, PendingIntent.FLAG_ONE_SHOT);



       NotificationCompat.Style notificationStyle;
       // Only an absent key selects the text style directly; an empty string or "no_image" reaches
       // new URL, which throws MalformedURLException, an IOException, so the catch also chooses
       // the text style.
       if(data.get("notification_image")!=null) {
           try {

               java.net.URL url = new java.net.URL(data.get("notification_image"));
               // The cast holds for http and https URLs, since the https connection class extends
               // HttpURLConnection.
               HttpURLConnection connection = (HttpURLConnection) url.openConnection();
               try {
                   connection.setDoInput(true);
                   connection.connect();
                   try (java.io.InputStream input = connection.getInputStream()) {
                       Bitmap bitmap = BitmapFactory.decodeStream(input);
                       notificationStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                   }
               } finally {
                   // Runs whether decoding succeeds or throws, so the connection is released on
                   // both paths.
                   connection.disconnect();
               }
           } catch (IOException e) {
               e.printStackTrace();
               notificationStyle = new NotificationCompat.BigTextStyle().bigText(notificationMessage);
           }
       }else {
           notificationStyle = new NotificationCompat.BigTextStyle().bigText(notificationMessage);
       }

       // Uses the chat channel and the launcher-style small icon, with the accent colour from
       // colorPrimary.
       NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "in.shopview.urbanview.Chat");
       notificationBuilder
               .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
               .setSmallIcon(R.drawable.smartgatelogo) //icon for notification
               .setContentTitle(title) //title for notification
               .setContentText(notificationMessage)
               .setContentIntent(helpPendingIntent)
               .addAction(android.R.drawable.ic_delete, "Open App Store", morePendingIntent)
               .addAction(android.R.drawable.ic_menu_compass, "Read More", helpPendingIntent)
               .setStyle(notificationStyle)
               .build();

       NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
       mNotificationManager.notify(Integer.parseInt(data.get("notification_id")), notificationBuilder.build());
   }

    /**
     * Builds a notification whose tap opens SplashScreen with link_clickable as an extra,
     * preferring a picture style when the image decodes and the text style otherwise. It posts on
     * the ANDROID channel with the bundled sound and a random id, and catches every exception so
     * failures only print.
     */
    private void handleLinkClickableNotification(Map<String, String> data) {
        try {
            String title = data.get("notification_title");
            String text = data.get("notification_text");
            String image = data.get("notification_image");

            Bitmap bitmap = null;
            NotificationCompat.Style notificationStyle;
            if (image != null && !image.isEmpty()) {
                try {
                    URL url = new URL(image);
                    bitmap = BitmapFactory.decodeStream(url.openStream());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // As in notify, the text style is the default and the picture replaces it only when
            // bitmap is not null.
            notificationStyle = new NotificationCompat.BigTextStyle().bigText(text);
            if(bitmap != null){
                notificationStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
            }
            Intent intent1 = new Intent(this, SplashScreen.class);
            intent1.putExtra("link_clickable", data.get("link_clickable"));
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , intent1, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/2131820549");
            Uri defaultSound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "in.shopview.urbanview.ANDROID");

            notificationBuilder.setSmallIcon(R.drawable.chatting)
                    .setContentTitle(title)
                    .setTicker(text)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setStyle(notificationStyle);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // A fresh random id in 0 to 2147483646 keeps each such notification separate instead
            // of replacing earlier ones.
            notificationManager.notify((int) (Math.random() * Integer.MAX_VALUE), notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a notification from custom RemoteViews layouts: the collapsed view always uses
     * custom_notification_view, and the expanded view switches to custom_notification_image_view
     * only when the image URL downloads and decodes without an exception. Both views get the
     * current time and the body text; the title is set through the builder only. Tapping always
     * opens SplashScreen, whatever intent_type is.
     */
    private void showCustomNotification(String title,String body,Map<String, String> data){

       RemoteViews remoteViews;
       RemoteViews bigremoteViews;
       Intent intent = new Intent(this, SplashScreen.class);
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       // The request code is the parsed notification_id, so messages with different ids get
       // separate PendingIntents; the parse runs before any view is built, so an invalid id throws
       // before anything is posted.
       PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(data.get("notification_id")) /* Request code */, intent,PendingIntent.FLAG_ONE_SHOT);

       // Three text-only cases share one layout: key absent, empty string, or "no_image" in any
       // letter case. {notification_image: "No_Image"} therefore gives no picture.
       if(data.get("notification_image")==null){
           remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);
           bigremoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);

       }else{
           if(data.get("notification_image").isEmpty()){
               remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);
               bigremoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);

           }else{
               if(data.get("notification_image").equalsIgnoreCase("no_image")){
                   remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);
                   bigremoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);

               }else{


                   // A malformed URL, a network failure or any other exception here makes both
                   // views fall back to the text layout.
                   try {
                       URL url = new URL(data.get("notification_image"));
                       Bitmap img;
                       try (InputStream stream = url.openStream()) {
                           img = BitmapFactory.decodeStream(stream);
                       }
                       remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);
                       bigremoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_image_view);
                       bigremoteViews.setImageViewBitmap(R.id.notificationImage,img);

                   } catch (Exception e) {
                       bigremoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);
                       remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);

                   }
               }
           }
       }

       // FORMAT_SHOW_TIME formats the moment this message is processed in the device's locale, for
       // example "3:07 PM"; no time from the message is used.
       String timestamp = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);

       remoteViews.setTextViewText(R.id.timestamp,timestamp);
       bigremoteViews.setTextViewText(R.id.timestamp,timestamp);

       remoteViews.setTextViewText(R.id.notification_message,body);
       bigremoteViews.setTextViewText(R.id.notification_message,body);


       // With setStyle(null) no template style is applied, so the collapsed and expanded
       // RemoteViews are used as given.
       NotificationCompat.Builder notificationCompat= new NotificationCompat.Builder(this, "in.shopview.urbanview.ANDROID")
               .setSmallIcon(R.drawable.smartgatelogo)
               .setContentTitle(title)
               .setContentText(body)
               .setAutoCancel(true)
               .setContentIntent(pendingIntent)
               .setCustomContentView(remoteViews)
               .setCustomBigContentView(bigremoteViews)
               .setStyle(null);


       NotificationManager notificationManager =
               (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

       // The id matches the PendingIntent request code above; a later message with the same
       // notification_id replaces this notification.
       notificationManager.notify(Integer.parseInt(data.get("notification_id")), notificationCompat.build());

   }


    /**
     * Like showCustomNotification, but one RemoteViews serves as both collapsed and expanded view,
     * so a decoded image appears in both, and the request code is 0 rather than the notification
     * id.
     */
    private void showCustomNotificationImage(String title,String body,Map<String, String> data){

        RemoteViews remoteViews;
        Intent intent = new Intent(this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,PendingIntent.FLAG_ONE_SHOT);

        // Same three text-only cases as in showCustomNotification: absent, empty, or "no_image"
        // ignoring case.
        if(data.get("notification_image")==null){
            remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);


        }else{
            if(data.get("notification_image").isEmpty()){
                remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);


            }else{
                if(data.get("notification_image").equalsIgnoreCase("no_image")){
                    remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);


                }else{


                    // Any exception while opening or decoding falls back to the text layout, so a
                    // failed image still yields a text notification.
                    try {
                        URL url = new URL(data.get("notification_image"));
                        Bitmap img = BitmapFactory.decodeStream(url.openStream());
                        remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_image_view);
                        remoteViews.setImageViewBitmap(R.id.notificationImage,img);

                    } catch (Exception e) {
                        remoteViews = new RemoteViews(getPackageName(),R.layout.custom_notification_view);


                    }
                }
            }
        }

        String timestamp = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);

        remoteViews.setTextViewText(R.id.timestamp,timestamp);

        remoteViews.setTextViewText(R.id.notification_message,body);

        NotificationCompat.Builder notificationCompat= new NotificationCompat.Builder(this, "in.shopview.urbanview.ANDROID")
                .setSmallIcon(R.drawable.smartgatelogo)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // notification_id must parse as an int, or NumberFormatException is thrown after the views
        // are built and nothing is posted.
        notificationManager.notify(Integer.parseInt(data.get("notification_id")), notificationCompat.build());
    }

}
