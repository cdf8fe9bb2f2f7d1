package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass, so Gson can read APIResponse<Object> from its generic superclass.
 */
class ChatMessageListApiRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final ChatMessageListApiRequest request;

    ChatMessageListApiRequestTypeToken(ChatMessageListApiRequest request) {
        super();
        this.request = request;
    }
}
