/*
 * Wraps two retrofit services, one for messages and one for the zone, both created when the
 * repository is constructed. Each method forwards its arguments to one call and suspends on
 * Call.await until the body arrives, throwing on a failed call.
 */
package app.status.map

import app.api.message.MessageApi
import app.api.zone.ZoneInteractionApi
import com.dravotor.smarteducation.network.RetrofitApi
import com.dravotor.smarteducation.network.ZoneApi
import retrofit2.await

/**
 * Suspending calls behind MessageViewModel: message counts and the push-message list, and the
 * zone token lookup.
 */
class MessageRepository {

    private val messageApi = RetrofitApi.getInstance().createService(MessageApi::class.java)

    private val zoneApi = ZoneApi.getInstance().createService(ZoneInteractionApi::class.java)

    suspend fun getMessageCount(userId: String, token: String, position: Int, tenantId: String, startTime: String) =
        messageApi.getMessageTypeCount(userId, token, position, tenantId, startTime).await()

    /**
     * getMessageList gets a fixed 0 in its third place, and messageType is moved to the end,
     * though callers pass it third.
     */
    suspend fun getPushMessageList(
        userId: String, token: String, messageType: Int, tenantId: String, flag: String, page: Int, pageSize: Int
    ) = messageApi.getMessageList(userId, token, 0, tenantId, flag, page, pageSize, messageType).await()

    /**
     * Passes accessToken before token, the order getOrgSpaceToken takes them.
     */
    suspend fun syncZoneToken(accessToken: String, token: String) = zoneApi.getOrgSpaceToken(accessToken, token).await()
}
