/*
 * Quiz item holding question text, an options array, the answer and a time allotment, all as
 * strings.
 */
package torravel.learnjava.model;

public class QuizQuestion {

    public String question;
    public String[] options;
    public String answer;

    QuizQuestion(){}
    /**
     * Keeps the caller's array reference, so later changes to that array show through here.
     */
    public QuizQuestion(String question, String[] options, String answer, String timeAlloted){
        this.question = question;
        this.options=options;
        this.answer=answer;
        this.timeAlloted = timeAlloted;
    }

    public String timeAlloted;

}
