/*
 * Uploads stored events in batches of up to 50 and, depending on the server's reply, deletes them
 * or hands them back. sendEvents reads a batch from EventDatabase, records its ids and last id in
 * EventSettings, then calls sendEvent, which posts the JSON through ApiRequest. The response
 * listener depends on that recorded state: success deletes events by the recorded last id and
 * resets the counters, while stale or invalid error codes hand the recorded ids back to the
 * database. The sending flag is cleared on exception, success and failure alike.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.network;

import android.content.Context;

import java.util.HashSet;
import java.util.List;

import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.network.ApiRequest;
import me.garrevo.cheshmakplussdk.eventlib.core.common.ErrorCodes;
import me.garrevo.cheshmakplussdk.eventlib.core.common.EventSettings;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.model.Event;
import me.garrevo.cheshmakplussdk.eventlib.core.utils.EventJsonUtils;

/**
 * Single shared sender, reached only through getInstance.
 */
public class EventSender {
    private static EventSender instance;

    private EventSender() {

    }

    /**
     * Creates the instance lazily, checking again inside the class lock so that two threads
     * passing the first null test together build only one.
     */
    public static EventSender getInstance() {
        if (instance == null)
            synchronized (EventSender.class) {
                if (instance == null)
                    instance = new EventSender();
            }
        return instance;
    }


    /**
     * The callbacks expect EventSettings to already hold this batch's ids and last id, as
     * sendEvents records them before calling here.
     */
    public void sendEvent(Context context, String json) {
        ApiRequest webRequest = new ApiRequest(Endpoints.sendEventUrl, 0,
                json,
                null,
                "sendEventRequest");
        webRequest.setListener(new ApiRequest.ResponseListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onException(Exception error) {
                // Clearing the flag lets a later send start, while the recorded ids are left
                // untouched.
                EventSettings.getInstance().setSending(false);

            }

            @Override
            public void onSuccess(String response) {
                try {
                    EventSettings.getInstance().setSending(false);
                    // Deletes the acknowledged batch by the last id recorded in sendEvents, then
                    // empties the in-flight ids and counters so the next batch starts fresh.
                    EventDatabase.removeSentEvents(EventSettings.getInstance().getLastEventId());
                    EventSettings.getInstance().setSentEventIds(new HashSet<String>());
                    EventSettings.getInstance().setEventCount(0);
                    EventSettings.getInstance().setLastRequestId(-1L);

                    EventSettings.getInstance().setLastSendTime(me.garrevo.cheshmakplussdk.eventlib.core.utils.TimeUtils.now());
                } catch (Exception ex) {
                    // A failure during cleanup is only logged, so whatever state was reset before
                    // it stays reset.
                    Logger.logException("DEBUG_GARREVO", ex.getMessage(), ex);
                }

            }

            @Override
            public void onFailure(int errorCode, String response) {
                try {
                    EventSettings.getInstance().setSending(false);
                    Logger.debug("DEBUG_GARREVO", "Error WebService-->" + response);
                    // With no response body, nothing beyond clearing the flag happens and the
                    // recorded ids remain.
                    if (response == null) {
                        return;
                    } else {
                        ErrorResponse errorResponse = new ErrorResponse(response);
                        // Only the first error code is checked; the skipped code leaves the batch
                        // as it is.
                        if (errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0
                                && !ErrorCodes.SKIPPED_ERROR
                                .equals(errorResponse.getErrors().get(0))) {
                            if (ErrorCodes.STALE_EVENTS_ERROR
                                    .equals(errorResponse.getErrors().get(0)) ||
                                    ErrorCodes.INVALID_EVENTS_ERROR
                                            .equals(errorResponse.getErrors().get(0))) {
                                // Stale or invalid first codes return the batch ids through
                                // resetEvents and empty the in-flight set; other codes keep them.
                                EventDatabase.resetEvents(EventSettings.getInstance().getSentEventIds());
                                EventSettings.getInstance().setSentEventIds(new HashSet<String>());
                            }
                        }
                        try {
                            if (errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0
                                    && !ErrorCodes.SKIPPED_ERROR
                                    .equals(errorResponse.getErrors().get(0))) {

                            } else {

                            }
                        } catch (Exception ex) {
                            Logger.logException("DEBUG_GARREVO", ex.getMessage(), ex);
                        }
                    }
                } catch (Exception ex) {
                    Logger.debug("DEBUG_GARREVO", "Error WebService-->" + response, ex);
                }

            }


        });
        webRequest.execute();
    }

    /**
     * Sends the oldest stored events as one batch and records it as the batch in flight. With
     * nothing stored, only the sending flag is cleared.
     */
    public void sendEvents(Context context) {
        List<Event> events = EventDatabase.getEvents(50);
        if (events.isEmpty()) {
            EventSettings.getInstance().setSending(false);
            return;
        }
        // Ids are recorded before sending so that the failure callback can hand exactly this batch
        // back.
        EventSettings.getInstance().setSentEventIds(EventJsonUtils.getEventIds(events));
        // The last event's id marks the batch boundary that removeSentEvents uses on success.
        EventSettings.getInstance().setLastEventId(events.get(events.size() - 1).getId());
        sendEvent(context, EventJsonUtils.toJsonArrayString(events));
    }

}
