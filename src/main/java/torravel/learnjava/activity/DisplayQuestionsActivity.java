package torravel.learnjava.activity;

import torravel.learnjava.adapter.QuestionsListAdapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads the question file of one topic ("LINK") and lists its questions with their answers.
 */
public class DisplayQuestionsActivity extends BaseActivity {

    private final ArrayList<String> questions = new ArrayList<>();
    private final ArrayList<String> answers = new ArrayList<>();
    private QuestionsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("HEADING"));
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new QuestionsListAdapter(this, questions, answers);
        listView.setAdapter(adapter);

        showProgressDialog();
        try {
            final File localFile = File.createTempFile("questions", ".txt");
            FirebaseStorage.getInstance().getReferenceFromUrl(getIntent().getStringExtra("LINK")).getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            readQuestions(localFile);
                            localFile.delete();
                            hideProgressDialog();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            localFile.delete();
                            hideProgressDialog();
                        }
                    });
        } catch (IOException e) {
            hideProgressDialog();
        }
    }

    /**
     * A "Question:" line begins a question and an "Answer:" line its answer; other non-blank lines
     * go on with the part before them.
     */
    private void readQuestions(File file) {
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            ArrayList<String> part = null;
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("Question:")) {
                    part = questions;
                    questions.add(line.substring(9).trim());
                    answers.add("");
                } else if (line.startsWith("Answer:") && part != null) {
                    part = answers;
                    answers.set(answers.size() - 1, line.substring(7).trim());
                } else if (part != null && !line.trim().isEmpty()) {
                    String text = part.get(part.size() - 1);
                    part.set(part.size() - 1, text.isEmpty() ? line.trim() : text + "\n" + line.trim());
                }
            }
        } catch (IOException e) {
        }
        adapter.notifyDataSetChanged();
    }
}
