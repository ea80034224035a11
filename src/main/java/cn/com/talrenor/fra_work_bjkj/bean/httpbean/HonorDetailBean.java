/*
 * Maps a reply whose top-level code and result are both declared here. result holds a HonorEntity
 * with a name and type, and a list of HonorDetailListEntity entries, each carrying honorId and
 * imageUrl. Gson fills the tree by field name, and the accessors only read or replace fields.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class HonorDetailBean {
    /**
     * Reads 0 when the reply has no code key, so a 0 in the reply and a missing key look the same;
     * Gson skips keys such as msg or message that have no field here.
     */
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * honor and honorDetailList are independent; either can be null when its key is missing.
     */
    public static class ResultEntity {
        private HonorEntity honor;
        private List<HonorDetailListEntity> honorDetailList;

        public HonorEntity getHonor() {
            return honor;
        }

        public void setHonor(HonorEntity honor) {
            this.honor = honor;
        }

        public List<HonorDetailListEntity> getHonorDetailList() {
            return honorDetailList;
        }

        public void setHonorDetailList(List<HonorDetailListEntity> honorDetailList) {
            this.honorDetailList = honorDetailList;
        }

        /**
         * Each entry's honorId is set from the reply; nothing here ties it to the outer honor,
         * which has no id field of its own.
         */
        public static class HonorDetailListEntity {
            private int honorId;
            private String imageUrl;

            public int getHonorId() {
                return honorId;
            }

            public void setHonorId(int honorId) {
                this.honorId = honorId;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        public static class HonorEntity {
            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
