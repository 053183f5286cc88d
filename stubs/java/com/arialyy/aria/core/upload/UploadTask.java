// Stand-in for Aria 3.x's UploadTask (and its upload target): the file posted with OkHttp as one
// multipart part under the attachment name, with the given headers, on a background thread,
// reporting progress; the server's reply is kept on the entity.
package com.arialyy.aria.core.upload;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadTask {
    private final UploadEntity entity = new UploadEntity();
    private final Headers.Builder headers = new Headers.Builder();
    private String attachment = "file";

    UploadTask(String filePath) {
        entity.filePath = filePath;
    }

    public UploadEntity getEntity() {
        return entity;
    }

    public UploadTask setUploadUrl(String uploadUrl) {
        entity.url = uploadUrl;
        return this;
    }

    public UploadTask addHeader(String name, String value) {
        headers.add(name, value == null ? "" : value);
        return this;
    }

    public UploadTask setAttachment(String attachment) {
        this.attachment = attachment;
        return this;
    }

    public void start() {
        entity.state = AbsNormalEntity.STATE_PRE;
        Schedulers.UPLOAD.post(Schedulers.PRE, this, null);
        Schedulers.THREADS.execute(new Runnable() {
            @Override public void run() {
                upload();
            }
        });
    }

    private void upload() {
        File file = new File(entity.filePath);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        final RequestBody fileBody = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(attachment, file.getName(), new RequestBody() {
                    @Override public MediaType contentType() {
                        return fileBody.contentType();
                    }

                    @Override public long contentLength() throws IOException {
                        return fileBody.contentLength();
                    }

                    @Override public void writeTo(BufferedSink sink) throws IOException {
                        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                            @Override public void write(Buffer source, long byteCount) throws IOException {
                                super.write(source, byteCount);
                                entity.currentProgress += byteCount;
                                Schedulers.UPLOAD.post(Schedulers.RUNNING, UploadTask.this, null);
                            }
                        });
                        fileBody.writeTo(counting);
                        counting.flush();
                    }
                }).build();
        entity.fileSize = file.length();
        entity.currentProgress = 0;
        entity.state = AbsNormalEntity.STATE_RUNNING;
        Schedulers.UPLOAD.post(Schedulers.START, this, null);
        Request request = new Request.Builder().url(entity.url).headers(headers.build()).post(body).build();
        try (Response response = Schedulers.HTTP.newCall(request).execute()) {
            entity.responseStr = response.body().string();
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + entity.url);
            entity.state = AbsNormalEntity.STATE_COMPLETE;
            Schedulers.UPLOAD.post(Schedulers.COMPLETE, this, null);
        } catch (IOException | RuntimeException e) {
            entity.state = AbsNormalEntity.STATE_FAIL;
            Schedulers.UPLOAD.post(Schedulers.FAIL, this, e);
        }
    }
}
