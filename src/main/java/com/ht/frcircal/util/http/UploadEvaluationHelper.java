/*
 * Uploads an evaluation as one multipart form with text fields, any number of image files and an
 * optional voice file, sent asynchronously on a fresh OkHttpClient. The outcome is reported
 * through the UploadListener given to setListener.
 */
package com.ht.frcircal.util.http;

import com.ht.frcircal.util.StringJudgeUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UploadEvaluationHelper {
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
	private static final MediaType MEDIA_TYPE_VOICE = MediaType.parse("video/amr"); 
	public interface UploadListener{
		public void resultSuccess(Response response);
		public void resultFailure(Request request);
	}
	/**
	 * Must be set before post, because both OkHttp callbacks call it without a null check.
	 */
	private UploadListener listener;
	public void setListener(UploadListener listener){
		this.listener = listener;
	}
	
	/**
	 * @param url 上传地址
	 * @param sendPicFile 图片路径
	 * @param voice 语音路径
	 * @param pararms 其他参数
	 **/
	public void post(String url, List<String> sendPicFile,String voice,Map<String, String> pararms) {
		OkHttpClient client = new OkHttpClient();
		// Each upload builds its own client with 60-second connect, read and write limits.
		client.setConnectTimeout(60, TimeUnit.SECONDS);
		client.setReadTimeout(60, TimeUnit.SECONDS);
		client.setWriteTimeout(60, TimeUnit.SECONDS);
		MultipartBuilder builder = new MultipartBuilder()
				.type(MultipartBuilder.FORM);
		// pararms must be non-null; getMapKey reads its key set directly.
		List<String> keys = getMapKey(pararms);
		for (String key : keys) {
			builder.addFormDataPart(key, pararms.get(key));
		}
		if(sendPicFile!=null&&sendPicFile.size()>0){
			for(int i = 0;i<sendPicFile.size();i++){
				File f = new File(sendPicFile.get(i));
				if(f!=null){
					// Every image goes under the same part name imgFiles, typed image/png whatever
					// the file holds.
					builder.addFormDataPart("imgFiles", f.getName(),  RequestBody.create(MEDIA_TYPE_PNG, f));
				}
			}
		}
		// The voice part ftpVoice is added only when StringJudgeUtil.isStrOk accepts the path.
		if(StringJudgeUtil.isStrOk(voice)){
			File f = new File(voice);
			if(f!=null){
				builder.addFormDataPart("ftpVoice", f.getName(),  RequestBody.create(MEDIA_TYPE_VOICE, f));
			}
		}
		Request request = new Request.Builder().url(url).post(builder.build())
				.build();
		// Callbacks run on OkHttp's background thread, not the UI thread; resultSuccess receives
		// any HTTP response, including error statuses.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request failedRequest, IOException e) {
				listener.resultFailure(failedRequest);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				listener.resultSuccess(response);
			}
		});
	}

	private List<String> getMapKey(Map<String, String> map) {
		List<String> list = new ArrayList<String>();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			list.add(iter.next());
		}
		return list;
	}
}
