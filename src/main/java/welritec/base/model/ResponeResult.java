package welritec.base.model;

// A server request's outcome: status 0 with the reply's text, else the error's text.
public class ResponeResult {
    private int status;
    private String result;

    public ResponeResult(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
