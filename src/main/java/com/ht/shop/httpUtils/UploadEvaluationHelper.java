/*
 * Sends an evaluation as one multipart form POST: each map entry becomes a text part, each picture
 * path an "imgFiles" file part, and an optional voice path an "ftpVoice" part. post builds a fresh
 * OkHttpClient per call, queues the request and returns at once; the result reaches the listener
 * later on an OkHttp background thread, so setListener must be called before post.
 */
package com.ht.shop.httpUtils;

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
import java.util.List;
import java.util.Map;

/**
 * 评价
 */
public class UploadEvaluationHelper {

    /**
     * resultSuccess gets any HTTP response, error codes included; resultFailure gets the request
     * when the call itself failed, without the exception.
     */
    public interface UploadListener {
        void resultSuccess(Response response);

        void resultFailure(Request request);
    }

    /**
     * Every picture is labelled image/png whatever its actual file type.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType
            .parse("image/png");

    private static final MediaType MEDIA_TYPE_VOICE = MediaType
            .parse("video/amr");

    private UploadListener listener;

    public void setListener(UploadListener l) {
        listener = l;
    }

    /** 上传评论 */
    public void post(String url, List<String> sendPicFile,String voice,
                     Map<String, String> pararms) {

        OkHttpClient client = new OkHttpClient();

        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);

        // pararms must not be null, since getMapKey reads its key set.
        List<String> keys = getMapKey(pararms);
        for (String key : keys) {
            builder.addFormDataPart(key, pararms.get(key));
        }
        if (sendPicFile != null && sendPicFile.size() > 0) {
            for (int i = 0; i < sendPicFile.size(); i++) {
                File f = new File(sendPicFile.get(i));
                if (f != null) {
                    builder.addFormDataPart("imgFiles", f.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, f));
                }
            }
        }

        // The voice part is added only for a non-empty path.
        if (voice != null && voice.length() > 0) {
            File f = new File(voice);
            if(f!=null)
                builder.addFormDataPart("ftpVoice", f.getName(),
                        RequestBody.create(MEDIA_TYPE_VOICE, f));
        }

        Request request = new Request.Builder().url(url)
                .post(builder.build()).build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Response response) throws IOException {
                listener.resultSuccess(response);
            }

            @Override
            public void onFailure(Request failedRequest, IOException e) {
                listener.resultFailure(failedRequest);
            }
        });
    }

    /**
     * Keys come out in the map's iteration order, which fixes the order of the text parts.
     */
    private List<String> getMapKey(Map<String, String> map) {
        List<String> list = new ArrayList<String>();
        for (String s : map.keySet()) {
            list.add(s);
        }
        return list;
    }

}
