// Stand-in for the OkHttpFinal library: the form fields of one request, sent url-encoded, or as multipart
// when a file is added.
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    private final String httpTaskKey;
    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public RequestParams(HttpCycleContext cycleContext) {
        httpTaskKey = cycleContext.getHttpTaskKey();
    }

    public void addFormDataPart(String key, String value) {
        fields.add(new String[]{key, value == null ? "" : value});
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    /** A missing file is left out. */
    public void addFormDataPart(String key, File file) {
        if (file != null && file.isFile()) {
            files.add(new Object[]{key, file});
        }
    }

    String getHttpTaskKey() {
        return httpTaskKey;
    }

    RequestBody getRequestBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : fields) {
                form.add(field[0], field[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] field : fields) {
            multipart.addFormDataPart(field[0], field[1]);
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            multipart.addFormDataPart((String) part[0], file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        return multipart.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            sb.append(sb.length() == 0 ? "" : "&").append(field[0]).append('=').append(field[1]);
        }
        for (Object[] part : files) {
            sb.append(sb.length() == 0 ? "" : "&").append(part[0]).append("=FILE");
        }
        return sb.toString();
    }
}
