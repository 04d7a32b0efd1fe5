/*
 * Models a list of price-group members, each holding contact and group text plus a local selection
 * flag.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class PriceGroupMembersRespEntity extends BaseEntity {

    public List<GroupMember> data;

    public static class GroupMember implements Serializable {

        public String id;
        public String userName;
        public String userPhone;
        public String userStoreName;
        public String userAddress;
        public String colaNum;
        public String groupId;
        public String groupName;

        public boolean isSelected = false;

        /**
         * Equality looks only at id, so two members with id "7" are equal even if their names or
         * isSelected differ, and List.contains or remove match on id. The receiver's id must be
         * non-null, or a NullPointerException is thrown; a null id on the argument just gives
         * false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GroupMember){
                GroupMember p = (GroupMember) obj;
                return this.id .equals( p.id);
            }else{
                return false;
            }
        }
    }
}
