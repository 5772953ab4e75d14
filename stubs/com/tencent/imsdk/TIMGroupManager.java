// Stand-in for the Tencent IM SDK's group manager: the signed-in user creates, joins and quits
// groups of the in-memory service in TIMManager; answers come on the main thread.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callBack) {
        // No group ID is made up here: when none was set, the group is kept under a null key and
        // null is answered, whereas the IM SDK has the server assign an ID and returns it.
        int error = TIMManager.getInstance().enterGroup(param.groupId, true);
        if (error != 0) {
            TIMManager.onMain(() -> callBack.onError(error, TIMManager.describe(error)));
        } else {
            TIMManager.onMain(() -> callBack.onSuccess(param.groupId));
        }
    }

    /** The reason is not used: every application is accepted. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        answer(TIMManager.getInstance().enterGroup(groupId, false), callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        answer(TIMManager.getInstance().quitGroup(groupId), callBack);
    }

    private static void answer(int error, TIMCallBack callBack) {
        if (error != 0) {
            TIMManager.onMain(() -> callBack.onError(error, TIMManager.describe(error)));
        } else {
            TIMManager.onMain(callBack::onSuccess);
        }
    }

    public static class CreateGroupParam {
        final String type;
        final String name;
        String groupId;

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
