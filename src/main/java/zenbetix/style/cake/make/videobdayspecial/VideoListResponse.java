/*
 * Maps a paged video-list reply with Gson. A status flag and a message wrap a ResponseData page,
 * which holds the current and last page numbers as strings and the list of VideoItem templates.
 * HomeVideoAdapter reads each item's thumbnail and paid flag from here. Several VideoItem
 * accessors differ in name from the fields they read or write, so a getter's name does not always
 * match the JSON field behind it.
 */
package zenbetix.style.cake.make.videobdayspecial;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoListResponse {

    /**
     * The reply's "data" object is a single page, and that page's own "data" array becomes datass.
     */
    @SerializedName("data")
    private ResponseData data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private boolean status;

    public ResponseData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }

    public static class ResponseData {

        /**
         * Both page numbers are kept as strings, so comparing current_page with last_page means
         * parsing them first.
         */
        @SerializedName("current_page")
        private String current_page;

        @SerializedName("data")
        private ArrayList<VideoItem> datass;

        @SerializedName("last_page")
        private String last_page;

        public String getCurrent_page() {
            return current_page;
        }

        public ArrayList<VideoItem> getDatass() {
            return datass;
        }

        public String getLast_page() {
            return last_page;
        }


        /**
         * One template record: its sizes, crop box and duration are ints, its view, save and share
         * counters are strings, and is_paid is 1 when HomeVideoAdapter should treat it as paid.
         */
        public static class VideoItem {

            /**
             * Public field that isAd and setAd also read and write.
             */
            public boolean isAd;

            private int asset_size;

            private int crop_height;

            private int crop_width;

            private int duration;

            private int height;

            private String id;

            private int is_paid;

            private int is_watermark;

            private int no_of_image;

            private String thumbnail;

            private String title;

            private String video_save_count;

            private String video_share_count;

            private String video_thumb;

            private String video_view;

            private int width;

            private String zip_file;

            /**
             * Elements are plain Objects, so their shape is whatever Gson builds for untyped JSON
             * values.
             */
            public ArrayList<Object> texts;

            public int getAsset_size() {
                return asset_size;
            }

            /**
             * Returns the zip_file field.
             */
            public String getAsset_url() {
                return zip_file;
            }

            public int getCrop_height() {
                return crop_height;
            }

            public int getCrop_width() {
                return crop_width;
            }

            public int getDuration() {
                return duration;
            }

            public int getHeight() {
                return height;
            }

            public String getId() {
                return id;
            }

            /**
             * Returns thumbnail, the image that HomeVideoAdapter loads for each row.
             */
            public String getImage_url() {
                return thumbnail;
            }

            /**
             * HomeVideoAdapter treats exactly 1 as paid; any other value, 0 included, counts as
             * free.
             */
            public int getIs_paid() {
                return is_paid;
            }

            public int getIs_watermark() {
                return is_watermark;
            }


            /**
             * Returns the title field.
             */
            public String getName() {
                return title;
            }

            public int getNo_of_image() {
                return no_of_image;
            }

            public ArrayList<Object> getTexts() {
                return texts;
            }

            public String getVideo_save_count() {
                return video_save_count;
            }

            public String getVideo_share_count() {
                return video_share_count;
            }

            /**
             * Returns the video_thumb field.
             */
            public String getVideo_url() {
                return video_thumb;
            }

            public String getVideo_view() {
                return video_view;
            }

            public int getWidth() {
                return width;
            }

            public boolean isAd() {
                return this.isAd;
            }

            public void setAd(boolean isAd) {
                this.isAd = isAd;
            }

            public void setAsset_size(int asset_size) {
                this.asset_size = asset_size;
            }

            /**
             * Writes zip_file, the field that getAsset_url returns.
             */
            public void setAsset_url(String zip_file) {
                this.zip_file = zip_file;
            }

            public void setCrop_height(int crop_height) {
                this.crop_height = crop_height;
            }

            public void setCrop_width(int crop_width) {
                this.crop_width = crop_width;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Writes thumbnail, the field that getImage_url returns.
             */
            public void setImage_url(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setIs_watermark(int is_watermark) {
                this.is_watermark = is_watermark;
            }

            public void setName(String title) {
                this.title = title;
            }

            public void setNo_of_image(int no_of_image) {
                this.no_of_image = no_of_image;
            }

            /**
             * Writes is_paid; it is the only setter in this class that does.
             */
            public void setPos(int is_paid) {
                this.is_paid = is_paid;
            }

            public void setTexts(ArrayList<Object> texts) {
                this.texts = texts;
            }

            public void setVideo_save_count(String video_save_count) {
                this.video_save_count = video_save_count;
            }

            public void setVideo_share_count(String video_share_count) {
                this.video_share_count = video_share_count;
            }

            /**
             * Writes video_thumb, the field that getVideo_url returns.
             */
            public void setVideo_url(String video_thumb) {
                this.video_thumb = video_thumb;
            }

            public void setVideo_view(String video_view) {
                this.video_view = video_view;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }
}
