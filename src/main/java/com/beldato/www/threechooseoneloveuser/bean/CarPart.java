/*
 * Models a three-level car parts tree. A CarPart holds a success flag, a timestamp, an error
 * message and a list of DataBean entries. Each DataBean holds PartsTypeDTOListBean entries, and
 * each of those holds PartsDTOListBean entries. Every level stores an id, a name, a status and
 * times in both long and String form. Each nested level also has an isSelect flag that starts
 * false and is kept per object. All members are plain accessors with no checks.
 */
package com.beldato.www.threechooseoneloveuser.bean;

import java.util.List;

/**
 * success and errorMsg sit beside data, so a reader can test isSuccess before using getData; data
 * stays null until setData is called.
 */
public class CarPart {

    private boolean success;
    /**
     * Kept as a long, so large millisecond-scale values fit without overflow.
     */
    private long timeStamp;
    /**
     * Typed Object, so it may hold a String, null or any other value; convert it before showing it
     * as text.
     */
    private Object errorMsg;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it appear in this
     * object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * First level of the tree; its children are in partsTypeDTOList.
     */
    public static class DataBean {

        private String id;
        /**
         * start, length, page, search, keyList and idList are Object-typed and are only stored and
         * returned here.
         */
        private Object start;
        private String parentId;
        /**
         * gmtCreate and gmtModified are longs kept beside the String forms gmtCreateStr and
         * gmtModifiedStr. Each setter updates only its own field, so the two forms can disagree if
         * only one is set.
         */
        private long gmtCreate;
        private Object statusName;
        private long gmtModified;
        private Object length;
        private Object keyList;
        private Object idList;
        private Object search;
        private Object page;
        private String gmtCreateStr;
        private String gmtModifiedStr;
        /**
         * An int status defaults to 0 when never set, while statusName is an unrelated Object
         * field.
         */
        private int status;
        private String name;
        private List<PartsTypeDTOListBean> partsTypeDTOList;
        /**
         * Defaults to false; each DataBean has its own flag, so setting one entry does not clear
         * the others.
         */
        private boolean isSelect;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getStart() {
            return start;
        }

        public void setStart(Object start) {
            this.start = start;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public Object getStatusName() {
            return statusName;
        }

        public void setStatusName(Object statusName) {
            this.statusName = statusName;
        }

        public long getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(long gmtModified) {
            this.gmtModified = gmtModified;
        }

        public Object getLength() {
            return length;
        }

        public void setLength(Object length) {
            this.length = length;
        }

        public Object getKeyList() {
            return keyList;
        }

        public void setKeyList(Object keyList) {
            this.keyList = keyList;
        }

        public Object getIdList() {
            return idList;
        }

        public void setIdList(Object idList) {
            this.idList = idList;
        }

        public Object getSearch() {
            return search;
        }

        public void setSearch(Object search) {
            this.search = search;
        }

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
        }

        public String getGmtCreateStr() {
            return gmtCreateStr;
        }

        public void setGmtCreateStr(String gmtCreateStr) {
            this.gmtCreateStr = gmtCreateStr;
        }

        public String getGmtModifiedStr() {
            return gmtModifiedStr;
        }

        public void setGmtModifiedStr(String gmtModifiedStr) {
            this.gmtModifiedStr = gmtModifiedStr;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the child list directly; it is null until setPartsTypeDTOList is called.
         */
        public List<PartsTypeDTOListBean> getPartsTypeDTOList() {
            return partsTypeDTOList;
        }

        public void setPartsTypeDTOList(List<PartsTypeDTOListBean> partsTypeDTOList) {
            this.partsTypeDTOList = partsTypeDTOList;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * Second level, with the same fields as DataBean except that partsDTOList holds its
         * children.
         */
        public static class PartsTypeDTOListBean {

            private String id;
            private Object start;
            private String parentId;
            /**
             * As in DataBean, the long time and its String form are stored separately, and no code
             * here derives one from the other.
             */
            private long gmtCreate;
            private Object statusName;
            private long gmtModified;
            private Object length;
            private Object keyList;
            private Object idList;
            private Object search;
            private Object page;
            private String gmtCreateStr;
            private String gmtModifiedStr;
            private int status;
            private String name;
            private List<PartsDTOListBean> partsDTOList;
            /**
             * Independent of the enclosing DataBean's isSelect; toggling one level does not touch
             * the others.
             */
            private boolean isSelect;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Object getStart() {
                return start;
            }

            public void setStart(Object start) {
                this.start = start;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(long gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public Object getStatusName() {
                return statusName;
            }

            public void setStatusName(Object statusName) {
                this.statusName = statusName;
            }

            public long getGmtModified() {
                return gmtModified;
            }

            public void setGmtModified(long gmtModified) {
                this.gmtModified = gmtModified;
            }

            public Object getLength() {
                return length;
            }

            public void setLength(Object length) {
                this.length = length;
            }

            public Object getKeyList() {
                return keyList;
            }

            public void setKeyList(Object keyList) {
                this.keyList = keyList;
            }

            public Object getIdList() {
                return idList;
            }

            public void setIdList(Object idList) {
                this.idList = idList;
            }

            public Object getSearch() {
                return search;
            }

            public void setSearch(Object search) {
                this.search = search;
            }

            public Object getPage() {
                return page;
            }

            public void setPage(Object page) {
                this.page = page;
            }

            public String getGmtCreateStr() {
                return gmtCreateStr;
            }

            public void setGmtCreateStr(String gmtCreateStr) {
                this.gmtCreateStr = gmtCreateStr;
            }

            public String getGmtModifiedStr() {
                return gmtModifiedStr;
            }

            public void setGmtModifiedStr(String gmtModifiedStr) {
                this.gmtModifiedStr = gmtModifiedStr;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns the third-level list itself, so adding or removing items through it changes
             * this bean.
             */
            public List<PartsDTOListBean> getPartsDTOList() {
                return partsDTOList;
            }

            public void setPartsDTOList(List<PartsDTOListBean> partsDTOList) {
                this.partsDTOList = partsDTOList;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            /**
             * Third level, holding one part. Unlike the two levels above it has no parentId. It
             * points to categories through secondaryClassificationId and topCategoryId instead.
             */
            public static class PartsDTOListBean {

                private int status;
                private String gmtModifiedStr;
                private long gmtModified;
                private Object topCategoryName;
                private Object keyList;
                private long gmtCreate;
                /**
                 * secondaryClassificationId is a String while topCategoryId is an int, so
                 * comparing them with other ids needs the matching type.
                 */
                private String secondaryClassificationId;
                /**
                 * Typed Object here, whereas BusinessTwoLeval stores relationId as a String, so
                 * copying between them needs a conversion.
                 */
                private Object relationId;
                private String name;
                private String id;
                private Object length;
                private Object secondaryClassificationName;
                /**
                 * Reads 0 when never set, since int fields start at 0.
                 */
                private int topCategoryId;
                private String gmtCreateStr;
                /**
                 * Typed Object rather than a List, so any nested content must be cast before it
                 * can be iterated.
                 */
                private Object partsBranchDTOList;
                private Object statusName;
                private Object page;
                private Object start;
                private Object search;
                /**
                 * Stored as given; nothing in this class derives it from name.
                 */
                private String initials;
                /**
                 * Starts false and is separate from the isSelect flags of the two enclosing
                 * levels.
                 */
                private boolean isSelect;
                private Object idList;

                public Object getIdList() {
                    return idList;
                }

                public void setIdList(Object idList) {
                    this.idList = idList;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getGmtModifiedStr() {
                    return gmtModifiedStr;
                }

                public void setGmtModifiedStr(String gmtModifiedStr) {
                    this.gmtModifiedStr = gmtModifiedStr;
                }

                public long getGmtModified() {
                    return gmtModified;
                }

                public void setGmtModified(long gmtModified) {
                    this.gmtModified = gmtModified;
                }

                public Object getTopCategoryName() {
                    return topCategoryName;
                }

                public void setTopCategoryName(Object topCategoryName) {
                    this.topCategoryName = topCategoryName;
                }

                public Object getKeyList() {
                    return keyList;
                }

                public void setKeyList(Object keyList) {
                    this.keyList = keyList;
                }

                public long getGmtCreate() {
                    return gmtCreate;
                }

                public void setGmtCreate(long gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public String getSecondaryClassificationId() {
                    return secondaryClassificationId;
                }

                public void setSecondaryClassificationId(String secondaryClassificationId) {
                    this.secondaryClassificationId = secondaryClassificationId;
                }

                public Object getRelationId() {
                    return relationId;
                }

                public void setRelationId(Object relationId) {
                    this.relationId = relationId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public Object getLength() {
                    return length;
                }

                public void setLength(Object length) {
                    this.length = length;
                }

                public Object getSecondaryClassificationName() {
                    return secondaryClassificationName;
                }

                public void setSecondaryClassificationName(Object secondaryClassificationName) {
                    this.secondaryClassificationName = secondaryClassificationName;
                }

                public int getTopCategoryId() {
                    return topCategoryId;
                }

                public void setTopCategoryId(int topCategoryId) {
                    this.topCategoryId = topCategoryId;
                }

                public String getGmtCreateStr() {
                    return gmtCreateStr;
                }

                public void setGmtCreateStr(String gmtCreateStr) {
                    this.gmtCreateStr = gmtCreateStr;
                }

                public Object getPartsBranchDTOList() {
                    return partsBranchDTOList;
                }

                public void setPartsBranchDTOList(Object partsBranchDTOList) {
                    this.partsBranchDTOList = partsBranchDTOList;
                }

                public Object getStatusName() {
                    return statusName;
                }

                public void setStatusName(Object statusName) {
                    this.statusName = statusName;
                }

                public Object getPage() {
                    return page;
                }

                public void setPage(Object page) {
                    this.page = page;
                }

                public Object getStart() {
                    return start;
                }

                public void setStart(Object start) {
                    this.start = start;
                }

                public Object getSearch() {
                    return search;
                }

                public void setSearch(Object search) {
                    this.search = search;
                }

                /**
                 * Reports this part's own flag only; no code here combines it with the parent
                 * levels' flags.
                 */
                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public String getInitials() {
                    return initials;
                }

                public void setInitials(String initials) {
                    this.initials = initials;
                }
            }
        }
    }
}
