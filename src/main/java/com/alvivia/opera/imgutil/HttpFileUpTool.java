/*
 * Sends multipart/form-data POST requests carrying text fields and files over HttpURLConnection,
 * either blocking and returning the response body or on a new thread reporting to a Handler. The
 * blocking post builds each part by hand with a random boundary and streams files in 1 KB chunks.
 * The Handler variant wraps it and turns its result into message codes. Two helpers build the
 * device, account and location header map and a signed query string, which ImgZoomUploadThread
 * combines with the Handler-based post.
 */
package com.alvivia.opera.imgutil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.EncryptUtils;
import com.soldaren.NAccountManager;
import com.soldaren.commons.log.NLog;
import com.soldaren.commons.utils.AppUtils;
import com.soldaren.commons.utils.DateUtils;
import com.soldaren.commons.utils.DeviceUtils;
import com.soldaren.commons.utils.PreferUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HttpFileUpTool {
	/**
	 * Message what codes used by the Handler-based post: START_UPLOAD before the request, then
	 * FAIL, or SUCCESS with the body attached.
	 */
	public final static int FAIL = 5000;
	public final static int SUCCESS = 5001;
	public final static int START_UPLOAD = 5002;
	public final static int END_UPLOAD = 5003;
	public static List<String> pathLists;

	/**
	 * params must be non-null, since its entries are iterated directly. When files is null, only
	 * the text parts are written and null is returned without reading a response.
	 */
	public static String post(String url, Map<String, String> params,
							  Map<String, File> files, Map<String, String> headers) throws IOException {
		// The boundary is random for each request, so it is unlikely to occur inside file data.
		// The same value goes into the Content-Type header, each part delimiter and the closing
		// delimiter "--" + boundary + "--".
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";

        URL uri = new URL(url);
        HttpURLConnection conn = (HttpURLConnection)uri.openConnection();
        conn.setConnectTimeout(60 * 1000);
        conn.setReadTimeout(60 * 1000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", CHARSET);
        conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
                + ";boundary=" + BOUNDARY);

		// Caller headers are applied after the defaults, so a key like Content-Type given here
		// replaces the multipart value.
		if(headers != null && headers.size() > 0){
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

		// 文本参数
		StringBuilder sb = new StringBuilder();

        // Each text field becomes one part: delimiter line, disposition with the field name,
        // content type, transfer encoding, a blank line, then the value and CRLF.
        for(Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINEND);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"" + LINEND);
            sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
            sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
            sb.append(LINEND);
            sb.append(entry.getValue());
            sb.append(LINEND);
        }

        // All request properties must be set before this call, because opening the output stream
        // starts the request.
        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
        outStream.write(sb.toString().getBytes());

		if(files != null) {
			// 发送文件数据
			for (Map.Entry<String, File> file : files.entrySet()) {
				StringBuilder sb1 = new StringBuilder();
				sb1.append("Content-Disposition: form-data; name=\""
                        + file.getKey() + "\"; filename=\""
                        + file.getValue().getName() + "\"" + LINEND);
				sb1.append("Content-Type: application/octet-stream; charset="
                        + CHARSET + LINEND);
				sb1.append(LINEND);
				// The map key becomes the form field name, while the filename sent is the File's
				// own name.
				outStream.write((PREFIX + BOUNDARY + LINEND + sb1.toString()).getBytes());

				InputStream is = new FileInputStream(file.getValue());
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
						// Flushing after every chunk pushes data out as it is read instead of
						// holding the whole file before sending.
						outStream.flush();
						Log.v("mafg", "****outStream.write************" + len + "***************");
					}
				} finally {
					is.close();
				}
				// This CRLF ends the file's bytes, so the next delimiter starts on its own line.
				outStream.write(LINEND.getBytes());
			}

			// 请求结束标志
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
			outStream.write(end_data);
			outStream.flush();

			StringBuilder respSB = new StringBuilder("");
			// 得到响应码
			int res = conn.getResponseCode();
			// Any status other than 200 leaves the body unread, so the method returns an empty
			// string.
			if (res == 200) {
				InputStream in = conn.getInputStream();
				BufferedReader bufferreader = new BufferedReader(
                        new InputStreamReader(in, "utf-8"));
				String line = null;
				while ((line = bufferreader.readLine()) != null) {
					// Every line, including the last, gets a trailing newline, so a one-line body
					// "ok" comes back as "ok\n".
					respSB.append(line + "\n");
				}
			}

			outStream.close();
			conn.disconnect();

			return respSB.toString();
		}
		return null;
	}

	public static String post(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		return post(url, params, files, null);
	}

	/**
	 * Returns at once and does all the work on a new thread, so handler must be non-null and
	 * should be bound to the thread that consumes the codes. An IOException, a non-200 reply or
	 * null files all end in FAIL. Otherwise SUCCESS carries the body in the message data under
	 * "content".
	 */
	public static void post(final String actionUrl,
			final Map<String, String> params, final Map<String, File> files,
			final Map<String, String> headers, final Handler handler)
			throws IOException {
		new Thread() {
			public void run() {
				String responseString = null;
				try {
					handler.sendEmptyMessage(START_UPLOAD);
					responseString = HttpFileUpTool.post(actionUrl, params,
							files, headers);
					handler.sendEmptyMessage(32513);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (responseString == null || responseString.equals("")) {
					// 失败
					handler.sendEmptyMessage(FAIL);
				} else {
					// 成功
					Message msg = new Message();
					Bundle data = msg.getData();
					data.putString("content", responseString);
					msg.what = SUCCESS;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Three entries fall back to "NaN" when their device value is null or empty. City and
	 * coordinates come from stored preferences and default to empty strings.
	 */
	public static HashMap getHeaders(){
		HashMap<String, String> headers = new HashMap<>();
		headers.put("model", DeviceUtils.getPhoneModel());
		headers.put("imsi", DeviceUtils.readSimSerialNum() == null || "".equals(DeviceUtils.readSimSerialNum()) ? "NaN" : DeviceUtils.readSimSerialNum());
		headers.put("imei", DeviceUtils.getDeviceID());
        headers.put("imei0", DeviceUtils.getImei());
		headers.put("language", DeviceUtils.getSysLanguage() == null || "".equals(DeviceUtils.getSysLanguage()) ? "NaN" : DeviceUtils.getSysLanguage());
		headers.put("macid", DeviceUtils.getLocalMacAddress() == null || "".equals(DeviceUtils.getLocalMacAddress()) ? "NaN" : DeviceUtils.getLocalMacAddress());
		headers.put("screenWidth", DeviceUtils.getScreenWidth() + "");
		headers.put("screenHeight", DeviceUtils.getScreenHeight() + "");
		headers.put("platform", "android" + DeviceUtils.getAndroidSDKVersion());
		headers.put("versionName", AppUtils.getVersionNameInManifest());
		headers.put("channelName", DeviceUtils.getChannelId());
		headers.put("uDate", NAccountManager.getUDate());
		headers.put("loginToken", NAccountManager.getLoginToken());
		headers.put("uid", NAccountManager.getUserId());
		headers.put("city", PreferUtils.getString("city", ""));
        headers.put("lat", PreferUtils.getString("LAT", ""));
        headers.put("lng", PreferUtils.getString("LNG", ""));
		return headers;
	}

	/**
	 * The sign is computed while the map holds only v, t and method, and then added. The result is
	 * URL-encoded key=value pairs in HashMap order, each followed by "&", for example
	 * "v=1.0&method=x&t=...&sign=...&".
	 */
	public static String getGetParams(String method){
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("v","1.0");
		paramMap.put("t", DateUtils.getParametersTime());
		paramMap.put("method", method);
		paramMap.put("sign", EncryptUtils.generateSign(paramMap, paramMap.get("method")));

		StringBuilder postData = new StringBuilder();
		String joinedChar = "&";
		try {
			for(Map.Entry<String, String> entry :paramMap.entrySet()){
				String encodedKey = URLEncoder.encode(entry.getKey(), "utf-8");
				String encodedValue = URLEncoder.encode(entry.getValue(), "utf-8");
				postData.append(encodedKey).append("=").append(encodedValue).append(joinedChar);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		NLog.log("postdata merge= " + postData.toString());
		return postData.toString();
	}

}
