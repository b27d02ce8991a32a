/*
 * Interface for a store of string values keyed by CIDR or IP strings, with insert, delete, lookup,
 * size and clear operations; add, set, has, hasAny and the get variants declare checked
 * exceptions.
 */
package com.brarivex.firestack.backend;

public interface IpTree {
    void add(String cidr, String msg) throws Exception;

    void set(String cidr, String msg) throws Exception;

    boolean del(String cidr);

    /**
     * Returns an int, unlike del's boolean.
     */
    int delAll(String cidr);

    boolean has(String cidr) throws Exception;

    boolean hasAny(String ipOrCidr) throws Exception;

    String get(String ipOrCidr) throws Exception;

    String getAny(String ipOrCidr) throws Exception;

    String getAll(String ipOrCidr) throws Exception;

    void clear();

    long len();

    String values(String ipOrCidr);

    String routes(String ipOrCidr);

    boolean esc(String ipOrCidr, String str);

    String getLike(String ipOrCidr, String str);

    String valuesLike(String ipOrCidr, String str);

    String routesLike(String ipOrCidr, String str);

    int escLike(String ipOrCidr, String str);
}
