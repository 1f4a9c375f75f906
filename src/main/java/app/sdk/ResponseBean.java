/*
 * Generic reply holder with a numeric code, a message and a typed payload. The fields are public
 * and also have accessors, though msg has no getter.
 */
package app.sdk;

public class ResponseBean<D> {

    public int code;

    public String msg;

    public D data;

    public int getCode() {

        return code;
    }

    public void setCode(int code) {

        this.code = code;
    }

    public void setData(D data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public D getData() {
        return data;
    }


    @Override
    public String toString() {
        return "BaseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
