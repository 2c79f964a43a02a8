/*
 * Posts tweets through the Twitter REST endpoints, uploading media first when the content carries
 * any. share picks a path by content type. Text or a link goes straight to updateStatus. An image
 * path or a Base64-encoded bitmap goes through one uploadMediaData call, and an image array
 * uploads each image in turn. A video is split into byte segments and sent through the INIT,
 * APPEND and FINALIZE commands of sendUploadCommand, with appendUpload and finalizeUpload wrapping
 * the later two. Every request carries an OAuth Authorization header signed over the parameter map
 * it builds.
 */
package cn.jiguang.share.twitter.tweet;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jiguang.share.android.helper.HttpManager;
import cn.jiguang.share.android.net.KVPair;
import cn.jiguang.share.android.utils.BitmapUtil;
import cn.jiguang.share.android.utils.JsonUtil;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.twitter.TwitterAuthConfig;
import cn.jiguang.share.twitter.TwitterCallback;
import cn.jiguang.share.twitter.TwitterShareException;
import cn.jiguang.share.twitter.core.api.ApiConfig;
import cn.jiguang.share.twitter.core.api.MediaUploadApi;
import cn.jiguang.share.twitter.core.api.StatusUpdateApi;
import cn.jiguang.share.twitter.core.oauth.OAuthSigner;
import cn.jiguang.share.twitter.data.ImageContent;
import cn.jiguang.share.twitter.data.MediaTweetContent;
import cn.jiguang.share.twitter.data.TweetContent;
import cn.jiguang.share.twitter.data.TwitterAuthToken;
import cn.jiguang.share.twitter.data.VideoContent;
import cn.jiguang.share.twitter.util.Base64Util;
import cn.jiguang.share.twitter.util.MimeTypeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发消息管理类
 */
public class TweetManager {

	public static void share(TwitterAuthToken authToken, TwitterAuthConfig authConfig, TweetContent data, TwitterCallback<HashMap> callback) {
		String text = data.getText();
		// One ShareCallback holds the text, token and config, and every media path reports its
		// media id to it; the text-only path reports straight to the caller's callback.
		ShareCallback shareCallback = new ShareCallback(callback, authToken, authConfig, text);
		if (data instanceof MediaTweetContent) {
			TweetContent mediaData = ((MediaTweetContent) data).getMedia();
			if (mediaData != null) {
				if (mediaData instanceof VideoContent) {
					Logger.dd("TweetManager", "share video");
					uploadFile(authToken, authConfig, ((VideoContent) mediaData).getVideoPath(), shareCallback);
				} else if (mediaData instanceof ImageContent) {
					ImageContent imageContent = (ImageContent) mediaData;
					String imagePath = imageContent.getImagePath();
					String[] images = imageContent.getImageArray();
					Bitmap bitmap = imageContent.getBitmap();
					// Image sources are tried in order: a non-empty path, then a bitmap that is
					// not recycled, then the array. A recycled bitmap therefore falls through to
					// the array.
					if (!TextUtils.isEmpty(imagePath)) {
						Logger.dd("TweetManager", "share image path");
						uploadMediaData(authToken, authConfig, imagePath, null, shareCallback);
					} else if (bitmap != null && !bitmap.isRecycled()) {
						Logger.dd("TweetManager", "share image data");
						try {
							byte[] imageData = BitmapUtil.bitmapToByte(bitmap);
							String imageBase64 = Base64Util.encode(imageData);
							uploadMediaData(authToken, authConfig, null, imageBase64, shareCallback);
						} catch (Throwable tr) {
							Logger.ee("TweetManager", "process bitmap error:" + tr);
							callback.onError(tr);
						}
					} else {
						Logger.dd("TweetManager", "share image array");
						uploadImages(authToken, authConfig, images, shareCallback);
					}
				} else {
					Logger.dd("TweetManager", "no use");
				}
				// Every media case returns here, so updateStatus below runs only when there is no
				// media object or the content is not MediaTweetContent.
				return;
			} else {
				Logger.dd("TweetManager", "share link");
			}
		} else {
			Logger.dd("TweetManager", "share text");
		}
		// mediaId is null, so the tweet carries only the text; updateStatus throws if that text is
		// empty too.
		updateStatus(authToken, authConfig, text, (String) null, callback);
	}

	private static void initUpload(TwitterAuthToken authToken, TwitterAuthConfig authConfig, long totalBytes, String mediaType,
			TwitterCallback<String> callback) {
		// INIT has no media id, file or segment yet, hence the nulls and the -1 index.
		TweetManager.sendUploadCommand(authToken, authConfig, "INIT", null, totalBytes, mediaType, null, -1, callback);
	}

	private static void uploadImages(final TwitterAuthToken authToken, final TwitterAuthConfig authConfig, String[] images,
			TwitterCallback<String> resultCallback) {
		final StringBuilder sb = new StringBuilder();
		// Each uploadMediaData call posts synchronously, so the images go up one after another in
		// array order, all reporting to the one ImageUploadCallback built with the shared
		// StringBuilder and the array.
		TwitterCallback<String> callback = new ImageUploadCallback(resultCallback, sb, images);
		for (String image : images) {
			Logger.dd("TweetManager", "upload image:" + image);
			uploadMediaData(authToken, authConfig, image, null, callback);
		}
	}

	private static void uploadFile(TwitterAuthToken authToken, TwitterAuthConfig authConfig, String path, TwitterCallback<String> callback) {
		final String mediaType = MimeTypeUtil.getMimeType(path);
		// Each segment holds what one read returns, at most 4,900,000 bytes. A 10,000,000-byte
		// file read in full chunks gives segments of 4,900,000, 4,900,000 and 200,000. Each
		// segment is copied out so the buffer can be reused.
		byte[] temp = new byte[4900000];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			ArrayList<Object> pages = new ArrayList<Object>();
			int len = -1;
			while ((len = fis.read(temp, 0, temp.length)) > 0) {
				byte[] seg = new byte[len];
				System.arraycopy(temp, 0, seg, 0, len);
				pages.add(seg);
			}
			// An empty file yields no segments, which uploadFiles reports as an error.
			uploadFiles(authToken, authConfig, mediaType, pages, callback);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Accepts path strings or byte arrays. Before any network call it rejects an empty list, a
	 * missing file or an unreadable file, and it sums the sizes for INIT; objects of other types
	 * add 0 bytes. Segments of 4,900,000 and 200,000 bytes give a total of 5,100,000 and pageNums
	 * of 2.
	 */
	private static void uploadFiles(final TwitterAuthToken authToken, final TwitterAuthConfig authConfig, final String mediaType,
			ArrayList<Object> files, final TwitterCallback<String> callback) {
		if (files == null || files.size() == 0) {
			callback.onError(new TwitterShareException("upload fail, miss upload file."));
			return;
		}
		long total = 0;
		int cnt = files.size();
		for (Object o : files) {
			long fileLen = 0;
			if (o instanceof String) {
				File file = new File((String) o);
				if (!file.exists()) {
					callback.onError(new TwitterShareException("upload fail, file is not exist."));
					return;
				}
				if (!file.canRead()) {
					callback.onError(new TwitterShareException("upload fail, file can not read."));
					return;
				}
				fileLen = file.length();
				total += fileLen;
			} else if (o instanceof byte[]) {
				byte[] temp = (byte[]) o;
				fileLen = temp.length;
				total += fileLen;
			}
			Logger.d("TweetManager", " total:" + total);
		}
		final long totalSize = total;
		final int pageNums = cnt;
		// The media id from the INIT reply goes to MediaUploadCallback, which is given the segment
		// list and their count.
		TwitterCallback<String> initCallback = new MediaUploadCallback(callback, pageNums, authToken, authConfig, files);
		initUpload(authToken, authConfig, totalSize, mediaType, initCallback);
	}

	/**
	 * <b>INIT</b> - 初始化数据，为后续数据做准备工作<br>
	 * <b>APPEND</b> - 追加文件分段 <br>
	 * <b>FINALIZE</b> - 完成追加数据 <b>APPEND</b>
	 */
	public static void sendUploadCommand(TwitterAuthToken authToken, TwitterAuthConfig authConfig, String command, String mediaId,
			long totalSize, final String mediaType, Object file, int segmentId, TwitterCallback<String> callback) {
		if (TextUtils.isEmpty(command) && callback != null) {
			callback.onError(new TwitterShareException("miss required para."));
		}
		ApiConfig upload = MediaUploadApi.getConfig();
		String url = upload.getUrl();
		ArrayList<KVPair> bodys = new ArrayList<KVPair>();
		Map<String, String> params = new HashMap<String, String>();

		// Every field placed in params is also sent in the body, because the signature must cover
		// the same form fields the server receives.
		params.put("command", command);
		bodys.add(new KVPair<String>("command", command));

		KVPair<Object> f = null;
		// INIT sends the total size and MIME type, and FINALIZE sends only the media id. Any other
		// command is treated as APPEND and carries the segment as a multipart part plus its index.
		if ("INIT".equalsIgnoreCase(command)) {
			params.put("total_bytes", String.valueOf(totalSize));
			params.put("media_type", mediaType);
			bodys.add(new KVPair<String>("total_bytes", String.valueOf(totalSize)));
			bodys.add(new KVPair<String>("media_type", mediaType));
		} else if ("FINALIZE".equalsIgnoreCase(command)) {
			params.put("media_id", mediaId);
			bodys.add(new KVPair<String>("media_id", mediaId));

		} else {
			bodys.add(new KVPair<String>("media_id", mediaId));
			f = new KVPair<Object>("media", file);
			Logger.d("TweetManager", "upload file:" + file + ",index:" + segmentId);
			// A negative index becomes 0, so a call with -1 still sends segment_index 0.
			if (segmentId < 0) {
				segmentId = 0;
			}
			bodys.add(new KVPair<String>("segment_index", String.valueOf(segmentId)));
			// Setting params to null keeps media_id and segment_index out of the signature, which
			// then covers only the OAuth values.
			params = null;
		}

		OAuthSigner oauth = new OAuthSigner();
		String signature = oauth.getAuthorizationHeader(authConfig, authToken, null, upload.getMethod().name(), url, params);

		ArrayList<KVPair> headers = new ArrayList<KVPair>();
		headers.add(new KVPair<String>("Authorization", signature));
		try {
			String response = HttpManager.httpPost(url, bodys, f, headers, cn.jiguang.share.twitter.TwitterContext.getInstance().getHttpConfig());
			Logger.dd("TweetManager", "upload file succ:" + response);
			if (callback != null) {
				// APPEND replies are not parsed; on success the same mediaId is handed back for
				// the next step. INIT and FINALIZE must return JSON with media_id_string,
				// otherwise the raw response text becomes the error message.
				if ("APPEND".equalsIgnoreCase(command)) {
					response = mediaId;
					callback.onSuccess(response);
				} else {
					if (!TextUtils.isEmpty(response)) {
						String fileId = parseMediaId(response);
						if (!TextUtils.isEmpty(fileId)) {
							response = fileId;
							callback.onSuccess(response);
						} else {
							callback.onError(new TwitterShareException(response));
						}
					} else {
						callback.onError(new TwitterShareException("upload file fail."));
					}
				}
			}
		} catch (Throwable tr) {
			// Any failure in the POST, including unchecked errors, goes to the callback instead of
			// propagating to the caller.
			Logger.e("TweetManager", "upload fail:" + tr);
			if (callback != null) {
				callback.onError(tr);
			}
		}
	}

	/**
	 * Returns media_id_string from the JSON reply. It returns null for empty text, malformed JSON
	 * or a reply without that key.
	 */
	private static String parseMediaId(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("media_id_string")) {
				return json.getString("media_id_string");
			}
		} catch (JSONException e) {
			Logger.ww("TweetManager", "parse upload file fail:" + e);
		}
		return null;
	}

	/**
	 * Uploads a whole image in one simple request and reports its media id. A path is sent as a
	 * multipart media part and no body fields are signed. Otherwise data, Base64 text in share's
	 * bitmap path, goes as the form field media_data and is included in the signed params.
	 */
	public static void uploadMediaData(TwitterAuthToken authToken, TwitterAuthConfig authConfig, String path, String data, TwitterCallback<String> callback) {
		ApiConfig upload = MediaUploadApi.getConfig();
		String url = upload.getUrl();
		KVPair<Object> f = null;
		ArrayList<KVPair> bodys = null;
		Map<String, String> params = null;
		if (!TextUtils.isEmpty(path)) {
			f = new KVPair<Object>("media", path);
		} else {
			bodys = new ArrayList<KVPair>();
			params = new HashMap<String, String>();
			bodys.add(new KVPair<String>("media_data", data));
			params.put("media_data", data);
		}

		OAuthSigner oauth = new OAuthSigner();
		String signature = oauth.getAuthorizationHeader(authConfig, authToken, null, upload.getMethod().name(), url, params);

		ArrayList<KVPair> headers = new ArrayList<KVPair>();
		headers.add(new KVPair<String>("Authorization", signature));
		try {
			String response = HttpManager.httpPost(url, bodys, f, headers, cn.jiguang.share.twitter.TwitterContext.getInstance().getHttpConfig());
			Logger.dd("TweetManager", "upload file succ:" + response);
			if (callback != null) {
				if (!TextUtils.isEmpty(response)) {
					String fileId = parseMediaId(response);
					if (!TextUtils.isEmpty(fileId)) {
						callback.onSuccess(fileId);
					} else {
						callback.onError(new TwitterShareException(response));
					}
				} else {
					callback.onError(new TwitterShareException("upload file fail."));
				}
			}
		} catch (Throwable tr) {
			Logger.e("TweetManager", "updateStatus fail:" + tr);
			if (callback != null) {
				callback.onError(tr);
			}
		}
	}

	/**
	 * Accepts a reply only when it has both id_str and created_at, then converts the whole JSON to
	 * a HashMap. Anything else, including empty or malformed text, gives null.
	 */
	private static HashMap parseResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			Logger.ee("TweetManager", "parse share response content fail. response content is empty.");
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("id_str") && json.has("created_at")) {
				JsonUtil gson = new JsonUtil();
				return gson.fromJson(response);
			}
		} catch (JSONException e) {
			Logger.ee("TweetManager", "parse share response content fail." + e);
		}
		return null;
	}

	static void appendUpload(TwitterAuthToken authToken, TwitterAuthConfig authConfig, String mediaId, Object file, int segmentId,
			TwitterCallback<String> callback) {
		// APPEND needs no total size or MIME type, so 0 and null are passed.
		sendUploadCommand(authToken, authConfig, "APPEND", mediaId, 0, null, file, segmentId, callback);
	}

	static void finalizeUpload(TwitterAuthToken authToken, TwitterAuthConfig authConfig, String mediaId, TwitterCallback<String> callback) {
		// FINALIZE carries only the media id, and -1 marks that there is no segment.
		sendUploadCommand(authToken, authConfig, "FINALIZE", mediaId, 0, null, null, -1, callback);
	}

	public static void updateStatus(TwitterAuthToken authToken, TwitterAuthConfig authConfig, String text, String mediaId,
			TwitterCallback<HashMap> callback) {
		// Posts a tweet with text, a media id, or both. When both are empty it throws to the
		// caller rather than reaching the callback, because the check runs before the try block.
		Logger.d("TweetManager", "share :" + text + ",mediaId:" + mediaId);
		if (TextUtils.isEmpty(text) && TextUtils.isEmpty(mediaId)) {
			throw new TwitterShareException("text and mediaId can not be null.");
		}
		ApiConfig tweet = StatusUpdateApi.getConfig();
		String url = tweet.getUrl();
		ArrayList<KVPair> bodys = new ArrayList<KVPair>();
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(text)) {
			params.put("status", text);
			bodys.add(new KVPair<String>("status", text));
		}

		if (!TextUtils.isEmpty(mediaId)) {
			params.put("media_ids", mediaId);
			bodys.add(new KVPair<String>("media_ids", mediaId));
		}

		OAuthSigner oauth = new OAuthSigner();
		String signature = oauth.getAuthorizationHeader(authConfig, authToken, null, tweet.getMethod().name(), url, params);

		ArrayList<KVPair> headers = new ArrayList<KVPair>();
		headers.add(new KVPair<String>("Authorization", signature));
		try {
			String response = HttpManager.httpPost(url, bodys, null, headers, cn.jiguang.share.twitter.TwitterContext.getInstance().getHttpConfig());
			Logger.d("TweetManager", "updateStatus succ:" + response);
			if (callback != null) {
				// A reply without id_str and created_at counts as a failure even when the POST
				// itself succeeded.
				HashMap respJson = parseResponse(response);
				if (respJson == null) {
					callback.onError(new TwitterShareException("parse share response content fail"));
				} else {
					callback.onSuccess(respJson);
				}

			}
		} catch (Throwable tr) {
			Logger.e("TweetManager", "updateStatus fail:" + tr);
			if (callback != null) {
				callback.onError(tr);
			}
		}
	}
}
